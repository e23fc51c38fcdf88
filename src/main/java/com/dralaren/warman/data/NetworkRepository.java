/*
 * Singleton gateway to the app's HTTP services: each method passes its arguments, or values built
 * from them, to one of the services in NetworkClients and returns the resulting RxJava Observable.
 * Calls that use the stored account read the consumer id and token from the shared UserPrefs
 * session. All of them except getConsumer return null for the "visitor" id, and loadMessagesJson
 * emits null instead, so callers must check. fetchConsumers parses a JSON folk list with Gson, and
 * downloadFile streams a response body to external storage on the io scheduler.
 */
package com.dralaren.warman.data;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.entity.AppVersion;
import com.dralaren.warman.data.network.entity.CalendarRecord;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.DfuVersion;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.data.network.entity.SleepRecord;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.data.network.entity.TopTen;
import com.dralaren.warman.data.network.entity.UserCommonUse;
import com.dralaren.warman.data.network.entity.WarmStatisticsRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NetworkRepository {

    private static NetworkRepository instance;

    public static NetworkRepository getInstance() {
        if (instance == null) {
            instance = new NetworkRepository();
        }
        return instance;
    }

    /**
     * Captured once when the singleton is built; each request reads the id and token from it at
     * call time.
     */
    private final UserPrefs session = UserPrefs.getInstance();

    /**
     * Private, so getInstance is the only way to obtain the repository.
     */
    private NetworkRepository() {}

    public Observable<AppVersion> fetchAppVersion(String currentVersion) {
        // The platform argument is fixed to "Android", as in the login and register calls.
        return NetworkClients.gsonService.getAppVersion("Android", currentVersion);
    }

    /**
     * Verify-code requests go through loggingService and return the raw response string, not a
     * parsed object.
     */
    public Observable<String> requestResetCode(String phone) {
        return NetworkClients.loggingService.requestVerifyCode(phone);
    }

    /**
     * The start and end strings are passed through without parsing.
     */
    public Observable<List<SportCount>> fetchFolkSportCounts(String consumerId, String token, String start, String end, String folkConsumerId) {
        // The service takes the folk consumer id before the range, so the argument order here
        // differs from this method's signature.
        return NetworkClients.gsonService.getFolkSportRecords(consumerId, token, folkConsumerId, start, end);
    }

    public Observable<SleepRecord> fetchFolkSleepRecord(String consumerId, String token, String start, String end, String folkConsumerId) {
        // Same argument reordering as fetchFolkSportCounts: the folk id comes before start and
        // end.
        return NetworkClients.gsonService.getFolkSleepRecord(consumerId, token, folkConsumerId, start, end);
    }

    /**
     * Register codes use a separate call from reset codes; both take the phone number as given.
     */
    public Observable<String> requestRegisterCode(String phone) {
        return NetworkClients.loggingService.requestRegisterCode(phone);
    }

    /**
     * Uses the id and token the caller supplies, not the session's.
     */
    public Observable<Menstruation> fetchMenstruation(String consumerId, String token) {
        return NetworkClients.gsonService.getMenstruationRecord(consumerId, token);
    }

    public Observable<Menstruation> fetchFolkMenstruation(String consumerId, String token, String folkConsumerId) {
        return NetworkClients.gsonService.getFolkMenstruation(consumerId, token, folkConsumerId);
    }

    /**
     * Email codes take the address as given, with no format check here.
     */
    public Observable<String> requestEmailCode(String email) {
        return NetworkClients.loggingService.requestEmailVerifyCode(email);
    }

    /**
     * type is forwarded unchanged as an int, and no visitor check is made here.
     */
    public Observable<String> sendMessage(String consumerId, String token, String toConsumerId, int type) {
        return NetworkClients.loggingService.sendMessage(consumerId, token, toConsumerId, type);
    }

    /**
     * No consumer id or token is sent with this request.
     */
    public Observable<DfuVersion> getDfuVersion() {
        return NetworkClients.gsonService.getDfuVersion();
    }

    public Observable<LoginCode> loginByPassword(String username, String password) {
        return NetworkClients.gsonService.login(username, password, "Android");
    }

    /**
     * Arguments pass through in order, with "Android" appended as the platform.
     */
    public Observable<LoginCode> register(String phone, String password, String code) {
        return NetworkClients.gsonService.register(phone, password, code, "Android");
    }

    public Observable<LoginCode> thirdPartyLogin(String openId, String type) {
        return NetworkClients.gsonService.thirdPartyLogin(openId, type, "Android");
    }

    /**
     * Email registration mirrors register, with the email in place of the phone.
     */
    public Observable<LoginCode> registerByEmail(String email, String password, String code) {
        return NetworkClients.gsonService.registerByEmail(email, password, code, "Android");
    }

    // Requests that need an account return null for the visitor session
    public Observable<String> checkIn() {
        // getConsumerId() must be non-null here, since equals is called on it.
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.checkIn(
                session.getConsumerId(),
                session.getAuthToken());
    }

    public Observable<String> loadMessagesJson() {
        // Unlike the other account-only calls, a visitor gets Observable.just((String) null) back
        // instead of null.
        if (session.getConsumerId().equals("visitor"))
            return Observable.just((String) null);
        return NetworkClients.loggingService.getMessages(
                session.getConsumerId(),
                session.getAuthToken());
    }

    /**
     * Unlike the calls around it, this one has no visitor check and sends the session id and token
     * as they are.
     */
    public Observable<Consumer> getConsumer() {
        return NetworkClients.gsonService.getConsumer(
                session.getConsumerId(),
                session.getAuthToken());
    }

    public Observable<Object> checkFolkCheckIn() {
        if (session.getConsumerId().equals("visitor"))
            return null;

        Log.i("zy", "isFolkCheck:" + session.getConsumerId() + "," + session.getFolkConsumerId());
        // The folk id comes from the session, not from a parameter, so it must be stored before
        // this call.
        return NetworkClients.gsonService.checkFolkIn(
                session.getConsumerId(),
                session.getAuthToken(),
                session.getFolkConsumerId());
    }


    /**
     * Here the folk id is a parameter, while removeFolk and updateFolkPermission use the one
     * stored in the session.
     */
    public Observable<String> addFolk(String folkConsumerId) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.addFolk(
                session.getConsumerId(),
                session.getAuthToken(),
                folkConsumerId);
    }

    /**
     * Removes the folk whose id is stored in the session, not one passed in.
     */
    public Observable<String> removeFolk() {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.removeFolk(
                session.getConsumerId(),
                session.getAuthToken(), session.getFolkConsumerId());
    }

    /**
     * permission is forwarded as given, together with the session's folk id.
     */
    public Observable<String> updateFolkPermission(String permission) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.updateFolkPermission(
                session.getConsumerId(),
                session.getAuthToken(), session.getFolkConsumerId(), permission);
    }

    public Observable<List<Consumer>> fetchConsumers() {
        if (session.getConsumerId().equals("visitor"))
            return null;
        // The raw string response is turned into a list inside flatMap, giving one emission per
        // response.
        return NetworkClients.loggingService.getFolks(session.getConsumerId(), session.getAuthToken())
                .flatMap(s -> {
                    final Gson gson = new Gson();
                    if (!TextUtils.isEmpty(s)) {
                        // A non-empty body is parsed as a JSON array of Consumer; malformed JSON
                        // makes Gson throw, and the error reaches onError.
                        return Observable.just(gson.fromJson(s, new TypeToken<List<Consumer>>() {
                        }.getType()));
                    } else {
                        // An empty response still yields one blank consumer
                        final List<Consumer> list = new ArrayList<>();
                        // A null body also takes this branch, since TextUtils.isEmpty treats null
                        // as empty.
                        list.add(new Consumer());
                        return Observable.just(list);
                    }
                });
    }

    public Observable<String> updateProfile(String name, int age, int weight, int height,
                                     int gender, int stepGoal, String location) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        // The numbers are sent as decimal strings. The session id and token follow the profile
        // fields, and name is passed through separately.
        return NetworkClients.loggingService.updateConsumer(name, String.valueOf(age),
                String.valueOf(weight), String.valueOf(height),
                String.valueOf(gender), String.valueOf(stepGoal),
                session.getConsumerId(), session.getAuthToken(), location);
    }


    public Observable<String> uploadMenstruation(
            int cycle, int duration, String startDate) {
        // The id is read once into a local and reused for the request.
        String consumerID = session.getConsumerId();
        if (consumerID.equals("visitor"))
            return null;
        // cycle and duration are sent as decimal strings, for example 28 becomes "28".
        return NetworkClients.loggingService.uploadMenstruationRecord(consumerID, session.getAuthToken(),
                String.valueOf(cycle), String.valueOf(duration), startDate);
    }

    /**
     * Date-range fetches pass the start and end dates through unchanged, together with the
     * supplied credentials.
     */
    public Observable<List<SportCount>> fetchSportCount(String consumerId, String authToken, String startDate, String endDate) {
        return NetworkClients.gsonService.getSportCount(consumerId, authToken, startDate, endDate);
    }

    public Observable<SleepRecord> fetchSleepRecords(String consumerId, String authToken, String startDate, String endDate) {
        return NetworkClients.gsonService.getSleepRecord(consumerId, authToken, startDate, endDate);
    }

    /**
     * Returns the calendar as a list of CalendarRecord network entities, which are a different
     * type from the CalendarRecord2 database entity.
     */
    public Observable<List<CalendarRecord>> fetchCalendar(String consumerId, String authToken, String startDate, String endDate) {
        return NetworkClients.gsonService.getMenstruationCalendar(consumerId, authToken, startDate, endDate);
    }

    public Observable<String> uploadAvatar(String filePath) {
        String consumerID = session.getConsumerId();
        if (consumerID.equals("visitor"))
            return null;
        // The file is not checked here; RequestBody.create reads it only when the body is written,
        // so a missing file shows up as a request failure.
        File file = new File(filePath);
        // The part is always named "file", with filename "header.png" and type image/png, whatever
        // the source file's name or format.
        MultipartBody.Part part =
                MultipartBody.Part.createFormData("file", "header.png",
                        RequestBody.create(MediaType.parse("image/png"), file));
        return NetworkClients.loggingService.uploadHeader(consumerID, session.getAuthToken(), part);
    }


    /**
     * Visitors get null; otherwise the Observable emits the saved File or an error.
     */
    public Observable<File> downloadFile(String url, String fileName) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        // subscribeOn(Schedulers.io()) moves both the download and the file write in map off the
        // calling thread.
        return NetworkClients.progressService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    // The file is placed at the root of external storage under fileName, and any
                    // existing file of that name is overwritten.
                    File file = new File(Environment.getExternalStorageDirectory(), fileName);
                    try {
                        InputStream is = responseBody.byteStream();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(is);

                        // Copies in chunks of at most 1024 bytes, writing only the ch bytes
                        // actually read, until read returns -1 at the end of the stream.
                        byte[] buf = new byte[1024];
                        int ch;
                        while ((ch = bufferedInputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            // Flushing after every chunk pushes each write to the file at once.
                            fileOutputStream.flush();
                        }

                        fileOutputStream.close();
                        bufferedInputStream.close();
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A body cut short or a failed write ends in onError, not in a partial file.
                        throw new RuntimeException(ex);
                    }
                    // Emits the File that was written, once the whole body has been copied.
                    return file;
                });
    }

    /**
     * The upload methods take every id and value as a string and forward them in order; no visitor
     * check applies to them.
     */
    public Observable<String> uploadSportRecord(String consumerId, String authToken, String wareUUID, String sportDate,
                                       String activeTime, String steps, String calories,
                                       String distance) {
        return NetworkClients.loggingService.uploadSportRecord(consumerId, authToken,
                wareUUID, sportDate, activeTime, steps, calories, distance);
    }

    public Observable<String> uploadSportCount(String consumerId, String authToken, String wareUUID, String sportDate,
                                          String activeTime, String steps, String calories,
                                          String distance, String seris) {
        // Same as uploadSportRecord, with the trailing seris argument added.
        return NetworkClients.loggingService.uploadSportCount(consumerId, authToken,
                wareUUID, sportDate, activeTime, steps, calories, distance, seris);
    }

    /**
     * Duration and sleep phases are strings here, unlike the int fields DataRepository stores.
     */
    public Observable<String> uploadSleepRecord(String consumerId, String authToken, String wareUUID, String sleepDate,
                                          String startTime, String duration, String deepSleep,
                                          String shallowSleep) {
        return NetworkClients.loggingService.uploadSleepRecord(consumerId, authToken,
                wareUUID, sleepDate, startTime, duration, deepSleep, shallowSleep);
    }

    public Observable<String> uploadWarmRecord(String consumerId, String authToken, String wareUUID, String warmDate,
                                            String degree, String startTime, String duration,
                                            String endTime) {
        // degree comes before the time fields, following the service's parameter order.
        return NetworkClients.loggingService.uploadWarmRecord(consumerId, authToken,
                wareUUID, warmDate, degree, startTime, duration, endTime);
    }

    public Observable<String> uploadCalendarRecord(String consumerId, String authToken, String currentDate, String isMenstruation,
                                          String dysmenorrhea, String haveSex, String lifeHabit,
                                          String uncomfortable) {
        // currentDate is the record date, and the flags arrive already as strings from the caller.
        return NetworkClients.loggingService.uploadMenstruationCalendar(consumerId, authToken,
                currentDate, isMenstruation, dysmenorrhea, haveSex, lifeHabit, uncomfortable);
    }

    public Observable<WarmStatisticsRequest> fetchWarmStatistics(String consumerId, String authToken) {
        // The statistics fetches use explicit id and token arguments instead of the session.
        return NetworkClients.gsonService.getWarmDurationCount(consumerId, authToken);
    }

    /**
     * The top-ten and top-three fetches take explicit credentials, and no visitor check is made.
     */
    public Observable<TopTen> fetchTopTen(String consumerId, String authToken) {
        return NetworkClients.gsonService.getTopTen(consumerId, authToken);
    }

    public Observable<UserCommonUse> fetchTopThree(String consumerId, String authToken) {
        return NetworkClients.gsonService.getTopThree(consumerId, authToken);
    }
}
