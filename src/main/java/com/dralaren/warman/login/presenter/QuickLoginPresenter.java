/*
 * Drives the main login screen. Password, third-party and code logins each produce a LoginCode
 * stream that runs through one pipeline: it stores the auth, and it stops with a sentinel error
 * when the profile is incomplete. Otherwise it downloads and saves the user's data sets, then
 * navigates to main. Visitor login skips the network and goes straight to the user launcher.
 * saveMenstruation also writes per-day states into the local calendar through UserRepository.
 * Subscriptions are collected together and cleared in onStop2.
 */
package com.dralaren.warman.login.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.network.PhoneUtils;
import com.dralaren.warman.data.network.entity.CalendarRecord;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.login.contract.QuickLoginContract;
import com.dralaren.warman.login.repository.LoginRepository;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuickLoginPresenter implements QuickLoginContract.Presenter {
  public static final String TAG = "LoginPresenter";
  private final QuickLoginContract.View2 view;
  private final CompositeSubscription subscriptions;
  private final LoginRepository repository;
  /**
   * Used only by saveMenstruation, to read and write per-day calendar records.
   */
  private final UserRepository mainRepository;
  /**
   * Parses menstruation start dates in the yyyy-MM-dd form.
   */
  private final SimpleDateFormat dateFormat;

  public QuickLoginPresenter(@NonNull QuickLoginContract.View2 view, @NonNull LoginRepository repository) {
    this.view = view;
    this.subscriptions = new CompositeSubscription();
    this.view.setPresenter(this);
    this.repository = repository;
    this.mainRepository = UserRepository.getInstance();
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
  }

  /**
   * Logs in with the entered phone number and password.
   */
  @Override public void loginWithPassword(String phone, String pwd) {
    // Checks run in order and the first failure wins. An empty phone shows the hint, and a phone
    // PhoneUtils rejects shows the error. Only after both pass is an empty password reported, with
    // the same hint.
    if (phone == null || phone.isEmpty()) {
      view.showInvalidOpenIdHint();
      return;
    }
    if (!PhoneUtils.isValidPhone(phone)) {
      view.showInvalidOpenIdError();
      return;
    }
    if (pwd == null || pwd.isEmpty()) {
      view.showInvalidOpenIdHint();
      return;
    }
    view.showLoading(true);
    netLogin(repository.loginWithPassword(phone, pwd));
  }

  /**
   * Logs in with the openid of a QQ or WeChat authorization.
   */
  @Override public void loginWithThird(String openId, String type) {
    // No input checks here; the openid and type go straight to the repository.
    view.showLoading(true);
    netLogin(repository.loginWithThird(openId, type));
  }

  /**
   * Shared by loginWithPassword and loginWithThird. Callers have already shown the loading
   * indicator, which both onCompleted and onError hide.
   */
  private void netLogin(Observable<LoginCode> request) {
    // Subscribing on the io scheduler keeps the network call, saveLogin and the database writes in
    // doOnNext off the main thread until observeOn hands the callbacks over.
    Observable<LoginCode> login = request
      .subscribeOn(Schedulers.io());

    // Stores auth, stops with the "age 为0" error for an incomplete profile, then fetches a data
    // set chosen by gender and saves each item.
    Subscription subscription = login
      .map(repository::saveLogin)
      .subscribeOn(Schedulers.io())
      .flatMap(aBoolean -> {
        // A false from saveLogin means age or height was zero. The message of this error is the
        // sentinel onError compares against to open the user launcher.
        if(aBoolean) return repository.isMale();
        else return Observable.error(new Throwable("age 为0"));
      })
      .subscribeOn(Schedulers.io())
      .flatMap(aBoolean -> {
        // When isMale yields false, all five data sets are fetched; otherwise menstruation
        // and calendar are skipped.
        if (!aBoolean){
          return Observable.merge(repository.fetchMenstruation(),
            repository.fetchCalendar(), repository.fetchSportCount(), repository.fetchSleepRecords(),repository.fetchFolk());
        } else {
          return Observable.merge(repository.fetchSportCount(), repository.fetchSleepRecords(),repository.fetchFolk());
        }
      })
      .subscribeOn(Schedulers.io())
      .doOnNext(s -> {
        // 1 sleep, 2 sport, 3 calendar, 5 menstruation, 4 folk consumer
        switch (s.getStats()){
        case 1:
          repository.saveSleep((SleepPart) s.getInformation());
          break;
        case 2:
          repository.saveSport((SportCount) s.getInformation());
          break;
        case 3:
          repository.saveCalendar((CalendarRecord) s.getInformation());
          CalendarRecord record = (CalendarRecord) s.getInformation();
          Log.e(TAG, "netLogin: "+record.getCurrentDate() + "isMenstruation:" + record.getIsMenstruation());
          break;
        // Besides storing cycle info in prefs, this path marks the local calendar days through
        // saveMenstruation; loginWithCode does not.
        case 5:
          repository.saveMenstruation((Menstruation) s.getInformation());
          Menstruation menstruation = (Menstruation) s.getInformation();
          saveMenstruation(menstruation.getStartDate(), menstruation.getDuration(), menstruation.getConsumerId());
          break;
        case 4:
          repository.saveConsumer((Consumer) s.getInformation());
          break;
        default:
          break;
        }
      })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<Object>() {

        // Fires only after every merged fetch has completed, so navigation happens once all
        // received items are saved. An error in any fetch goes to onError instead.
        @Override public void onCompleted() {
          Log.d("", "onCompleted: ");
          view.showLoading(false);
          view.navigateToMain();
        }

        @Override public void onError(Throwable e) {
          view.showLoading(false);
          Log.e("onError: ", e.toString());
          // Only a 401 maps to showLoginError; apart from the profile case below, other errors
          // only hide the loading indicator.
          if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            view.showLoginError();
          }
          if ("age 为0".equals(e.getMessage())){
            view.navigateToUserLauncher();
          }
        }

        // Items are already saved in doOnNext, so nothing is left to do per item.
        @Override public void onNext(Object consumers) {
        }
      });
    subscriptions.add(subscription);
  }

  /**
   * Marks the period start day (state 1), the following days of the period (state 2)
   * and eleven days going back from ten days before the start (state 3) in the local calendar.
   */
  public void saveMenstruation(String date, int duration, String consumerId){
    Log.e("LonginPresenter", "saveMenu: " + "duration"+duration);
    // If the date fails to parse, the stack trace is printed and the calendar keeps the current
    // time, so all marks are placed relative to today.
    GregorianCalendar calendar = new GregorianCalendar();
    try {
      calendar.setTime(dateFormat.parse(date));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String tempdate  = DateUtils.formatCalendar(calendar);
    // An existing record for the day is reused so its other fields survive; only the state, date
    // and consumer id are overwritten.
    CalendarRecord2 lastDay = mainRepository.getRecord(tempdate);
    if (lastDay == null) lastDay = new CalendarRecord2();
     lastDay.setIsMenstruation(Integer.valueOf(1));
     lastDay.setDate(tempdate);
     lastDay.setConsumerId(consumerId);
    mainRepository.saveRecord(lastDay);
    GregorianCalendar tempCal = new GregorianCalendar();
    tempCal.setTime(calendar.getTime());
    // duration - 1 further days get state 2. With duration 5 and start day D, days D+1 to D+4 are
    // marked; a duration of 0 or 1 marks none.
    for ( int i = 0 ; i < duration - 1; i++){
      tempCal.add(Calendar.DAY_OF_MONTH, 1);
      CalendarRecord2 tempRecord = mainRepository.getRecord(DateUtils.formatCalendar(tempCal));
      if (tempRecord == null) tempRecord = new CalendarRecord2();
      tempRecord.setDate(DateUtils.formatCalendar(tempCal));
      tempRecord.setConsumerId(consumerId);
      tempRecord.setIsMenstruation(Integer.valueOf(2));
      mainRepository.saveRecord(tempRecord);
    }
    // Resets to the start day before stepping back. With start day D the loop covers D-10 down to
    // D-20, which never overlaps the period days for a positive duration.
    tempCal.setTime(calendar.getTime());
    tempCal.add(Calendar.DAY_OF_MONTH, -10);
    for (int i= 0; i <=10; i++){
      CalendarRecord2 tempRecord = mainRepository.getRecord(DateUtils.formatCalendar(tempCal));
      if (tempRecord == null) tempRecord = new CalendarRecord2();
      tempRecord.setDate(DateUtils.formatCalendar(tempCal));
      tempRecord.setConsumerId(consumerId);
      tempRecord.setIsMenstruation(Integer.valueOf(3));
      mainRepository.saveRecord(tempRecord);
      tempCal.add(Calendar.DAY_OF_MONTH, -1);
    }
  }
  /**
   * Logs in with the entered phone number and verification code.
   */
  @Override public void loginWithCode(String phone, String code) {
    // Unlike loginWithPassword, no input checks are made. The observeOn sits before map, so
    // saveLogin and isMale run on the main thread, and no observeOn follows the fetches as in
    // netLogin. Case 5 here stores only the prefs cycle info.
    Logger.error(phone);
    view.showLoading(true);
    Observable<LoginCode> login = repository.loginWithCode(phone, code)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    Subscription subscription = login
      .map(repository::saveLogin)
      .subscribeOn(Schedulers.io())
      .flatMap(aBoolean -> {
        if(aBoolean) return repository.isMale();
        else return Observable.error(new Throwable("age 为0"));
      })
      .subscribeOn(Schedulers.io())
      .flatMap(aBoolean -> {
        if (!aBoolean){
          return Observable.merge(repository.fetchMenstruation(),
            repository.fetchCalendar(), repository.fetchSportCount(), repository.fetchSleepRecords(),repository.fetchFolk());
        } else {
          return Observable.merge(repository.fetchSportCount(), repository.fetchSleepRecords(),repository.fetchFolk());
        }
      })
      .subscribeOn(Schedulers.io())
      .doOnNext(s -> {
        switch (s.getStats()){
        case 1:
          repository.saveSleep((SleepPart) s.getInformation());
          break;
        case 2:
          repository.saveSport((SportCount) s.getInformation());
          break;
        case 3:
          repository.saveCalendar((CalendarRecord) s.getInformation());
          break;
        case 5:
          repository.saveMenstruation((Menstruation) s.getInformation());
          break;
        case 4:
          repository.saveConsumer((Consumer) s.getInformation());
          break;
        default:
          break;
        }
      })
      .subscribe(new Subscriber<Object>() {

      @Override public void onCompleted() {
        Log.d("", "onCompleted: ");
        view.showLoading(false);
        view.navigateToMain();
      }

      @Override public void onError(Throwable e) {
        view.showLoading(false);
        Log.e("onError: ", e.toString());
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
          view.showLoginError();
        }
        if ("age 为0".equals(e.getMessage())){
          view.navigateToUserLauncher();
        }
      }

      @Override public void onNext(Object consumers) {
        Log.d("11", "onNext: ");
      }
    });
    subscriptions.add(subscription);
  }

  /**
   * No network request: the repository only sets the consumer id to "visitor".
   */
  @Override public void loginAsVisitor() {
    repository.loginAsVisitor();
    view.navigateToUserLauncher();
  }

  /**
   * Unsubscribes any login in flight so its callbacks no longer reach the view; the composite
   * stays usable.
   */
  @Override public void onStop2() {
    subscriptions.clear();
  }

  @Override public void onStart() {
  }
}
