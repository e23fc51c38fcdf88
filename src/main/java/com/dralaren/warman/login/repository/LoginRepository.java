/*
 * Single access point the login presenters use for the network API, the local database and user
 * preferences. Login calls return raw network streams. saveLogin stores the auth in UserPrefs, and
 * the fetch methods read the consumer id and token back from there, so saveLogin must run before
 * any fetch. Each fetch flattens its response into NetworkEntity items tagged with a stats code.
 * The presenter switches on that code to pick the save method that writes to the database or to
 * prefs.
 */
package com.dralaren.warman.login.repository;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.CalendarRecord;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.data.network.entity.NetworkEntity;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.utils.DateUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginRepository {
  private static LoginRepository instance;
  private String TAG ="LoginRepository";
  private final NetworkRepository networkApi;
  private final DataRepository dbHelper;
  private final UserPrefs prefs;

  private LoginRepository(NetworkRepository networkApi, DataRepository dbHelper, UserPrefs prefs) {
    this.networkApi = networkApi;
    this.dbHelper = dbHelper;
    this.prefs = prefs;
  }

  /**
   * Created lazily on the first call, binding the singletons of the three collaborators; later
   * calls return the same object.
   */
  public static LoginRepository getInstance(){
    if (instance == null) {
      instance = new LoginRepository(NetworkRepository.getInstance(), DataRepository.getInstance(), UserPrefs.getInstance());
    }
    return instance;
  }

  /**
   * isRegister true asks for a registration code, false for an email code.
   */
  public Observable<String> requestCode(@NonNull String phone, boolean isRegister){
    if (isRegister){
      return networkApi
        .requestRegisterCode(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    } else {
      return networkApi
        .requestEmailCode(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
  }

  /**
   * Unlike requestCode, no schedulers are applied, so the caller sets them. True asks for a reset
   * code, false for an email code.
   */
  public Observable<String> requestCodeOrLogin(@NonNull String phone, boolean isRegister){
    if (isRegister){
      return networkApi.requestResetCode(phone);
    } else {
      return networkApi.requestEmailCode(phone);
    }
  }

  public Observable<LoginCode> loginWithPassword(@NonNull String username, @NonNull String password){
    return networkApi.loginByPassword(username, password);
  }

  public Observable<LoginCode> loginWithThird(String openId, String type){
    return networkApi.thirdPartyLogin(openId, type);
  }

  public Observable<LoginCode> loginWithCode(@NonNull String username, @NonNull String code){
    return networkApi.loginByPassword(username,code);
  }

  /**
   * Auth is stored whatever the profile holds; user info is saved only when age and height are
   * both non-zero. Age 25 with height 0 returns false, which the presenters turn into the sentinel
   * error.
   */
  public Boolean saveLogin(LoginCode code){
    prefs.saveAuth(code.getConsumerId(), code.getAuthToken());
    //判断consumer的资料是否为初次登陆
    if (code.getConsumer().getAge() == 0  || code.getConsumer().getHeight() == 0){
      return false;
    } else {
      prefs.saveUserInfo(code.getConsumer());
      return true;
    }
  }

  // Entity stats: 1 sleep, 2 sport, 3 calendar, 4 folk consumer, 5 menstruation
  public Observable<NetworkEntity> fetchSleepRecords(){
    Log.d(TAG, "NetworkEntity: ");
    // Queries with the stored consumer id, token, created value and today's date. Every sleep
    // fragment of each record becomes its own entity.
    return networkApi
      .fetchSleepRecords(prefs.getConsumerId(), prefs.getAuthToken(), prefs.getCreated(), DateUtils.getToday())
      .subscribeOn(Schedulers.io())
      .flatMap(sleepRecord -> Observable.from(sleepRecord.getSleepFragments()))
      .flatMap(sleepPart -> Observable.just(new NetworkEntity(1, sleepPart)));
  }

  public Observable<NetworkEntity> fetchSportCount(){
    Log.d(TAG, "getSport: ");
    // Each list element becomes a separate entity, so a response of n records emits n items.
    return networkApi.fetchSportCount(prefs.getConsumerId(), prefs.getAuthToken(), prefs.getCreated(), DateUtils.getToday())
      .subscribeOn(Schedulers.io())
      .flatMap(list -> Observable.from(list))
      .flatMap(sportCount -> Observable.just(new NetworkEntity(2, sportCount)));
  }

  public Observable<NetworkEntity> fetchCalendar(){
    Log.d(TAG, "getCalendar: ");
    return networkApi.fetchCalendar(prefs.getConsumerId(), prefs.getAuthToken(), prefs.getCreated(), DateUtils.getToday())
      .subscribeOn(Schedulers.io())
      .flatMap(list -> Observable.from(list))
      .flatMap(calendarRecord -> Observable.just(new NetworkEntity(3, calendarRecord)));
  }

  public Observable<NetworkEntity> fetchFolk(){
    Log.d(TAG, "getFolk: ");
    // Unlike the other fetches, this one passes no consumer id or token from prefs.
    return networkApi.fetchConsumers()
      .flatMap(consumers -> Observable.from(consumers))
      .subscribeOn(Schedulers.io())
      .flatMap(consumer -> Observable.just(new NetworkEntity(4, consumer)));
  }

  public Observable<NetworkEntity> fetchMenstruation(){
    Log.d(TAG, "getMenstruation: ");
    // Emits one entity per response object rather than flattening a list.
    return networkApi.fetchMenstruation(prefs.getConsumerId(), prefs.getAuthToken())
      .subscribeOn(Schedulers.io())
      .flatMap(menstruation -> Observable.just(new NetworkEntity(5, menstruation)));
  }

  public void saveSport(SportCount count){
    Log.d("", "saveSport: ");
    // Every count field goes through Integer.valueOf before the database write, and the record is
    // stored under the logged-in consumer id.
    dbHelper.saveSportRecord(null, prefs.getConsumerId(), count.getSportDate(),
      Integer.valueOf(count.getActiveTime()),
      Integer.valueOf(count.getDistance()),
      Integer.valueOf(count.getCalories()),
      Integer.valueOf(count.getSteps()),true);
  }

  public void saveCalendar(CalendarRecord record){
    dbHelper.saveCalendarRecord(record.getCurrentDate(), record.getIsMenstruation(),
      record.getDysmenorrhea(), prefs.getConsumerId(), record.getHaveSex(),
      record.getHabit(), record.getUncomfortable(), true,record.getLiuliang(),record.getIsLove());
  }

  public void saveSleep(SleepPart part){
    String startTime = part.getStartTime();
    String duration = part.getDuration();
    // The server's startTime is the bed time, as the app uploads it; the end lies duration minutes
    // later. Duration text is parsed as an int; non-numeric text throws NumberFormatException
    // before anything is saved.
    String endTime = DateUtils.subtractMinutes(startTime, -Integer.valueOf(duration));
    Log.d("", "saveSleep: ");
    dbHelper.saveSleepRecord(part.getSleepDate(),prefs.getConsumerId(), null, startTime,
      Integer.valueOf(duration), endTime, part.getShallowSleep(), part.getDeepSleep(), true);
  }

  public void saveMenstruation(Menstruation menstruation){
    Log.d("", "saveMenstruation: ");
    prefs.saveCycleInfo(menstruation.getCycle(), menstruation.getDuration(), menstruation.getStartDate());
  }

  /**
   * Each folk consumer overwrites the same three prefs, so when several arrive the last one
   * emitted is kept.
   */
  public void saveConsumer(Consumer consumer){
    Log.d("", "saveFolkConsumer: ");
    prefs.setFolkConsumerId(consumer.getId());
    prefs.setFolkHeader(consumer.getHeader());
    prefs.setFolkName(consumer.getName());
  }

  public Observable<File> fetchHeader(String header){
    return networkApi.downloadFile(header, "header.png");
  }

  public int getAge(){
    return prefs.getAge();
  }

  /**
   * True registers by phone, false by email; both return a LoginCode like the login calls.
   */
  public  Observable<LoginCode> registerAccount(String username, String pwd, String code, boolean isRegister){
    if (isRegister){
      return networkApi.register(username, pwd, code);
    }else {
      return networkApi.registerByEmail(username, pwd, code);
    }
  }

  /**
   * prefs.getGender() is read when isMale is called, not when it is subscribed. The presenters
   * call it inside flatMap, after saveLogin has run.
   */
  public Observable<Boolean> isMale(){
    return Observable.just(prefs.getGender());
  }

  /**
   * Involves no network or auth token; only the consumer id changes.
   */
  public void loginAsVisitor(){
    prefs.setConsumerId("visitor");
  }
}
