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

import rx.schedulers.Schedulers;

/**
 * Entry point for all server calls. loggingService calls return the raw body as a String, and
 * gsonService calls return parsed entities.
 */
public class NetworkRepository {

    private static NetworkRepository instance;

    /**
     * Created lazily on the first call.
     */
    public static NetworkRepository getInstance() {
        if (instance == null) {
            instance = new NetworkRepository();
        }
        return instance;
    }

    /**
     * The session object is taken once, when the repository is first created.
     */
    private final UserPrefs session = UserPrefs.getInstance();

    private NetworkRepository() {}

    public rx.e<AppVersion> fetchAppVersion(String currentVersion) {
        // The platform is always sent as "Android", next to the caller's version string.
        return NetworkClients.gsonService.getAppVersion("Android", currentVersion);
    }

    public rx.e<String> fetchBannerText(String token) {
        return NetworkClients.loggingService.getBannerText(token);
    }

    public rx.e<List<SportCount>> fetchSportCountsByRange(String consumerId, String token, String start, String end, String type) {
        // The service takes the type before the range, so the argument order here differs from
        // this method's signature.
        return NetworkClients.gsonService.getSportCountsByRange(consumerId, token, type, start, end);
    }

    public rx.e<SleepRecord> fetchSleepRecordByRange(String consumerId, String token, String start, String end, String type) {
        return NetworkClients.gsonService.getSleepRecordByRange(consumerId, token, type, start, end);
    }

    public rx.e<String> fetchNoticeText(String token) {
        return NetworkClients.loggingService.getNoticeText(token);
    }

    public rx.e<Menstruation> fetchMenstruation(String consumerId, String token) {
        return NetworkClients.gsonService.getMenstruation(consumerId, token);
    }

    public rx.e<Menstruation> fetchMenstruationByDate(String consumerId, String token, String date) {
        return NetworkClients.gsonService.getMenstruationByDate(consumerId, token, date);
    }

    public rx.e<String> fetchAgreementText(String token) {
        return NetworkClients.loggingService.getAgreementText(token);
    }

    public rx.e<String> submitFeedback(String consumerId, String token, String title, int rate) {
        return NetworkClients.loggingService.submitFeedback(consumerId, token, title, rate);
    }

    public rx.e<DfuVersion> fetchDfuVersion() {
        return NetworkClients.gsonService.getDfuVersion();
    }

    public rx.e<LoginCode> login(String username, String password) {
        // Each login variant adds the fixed platform string "Android" as its last argument.
        return NetworkClients.gsonService.login(username, password, "Android");
    }

    public rx.e<LoginCode> loginWithChannel(String username, String password, String channel) {
        return NetworkClients.gsonService.loginWithChannel(username, password, channel, "Android");
    }

    public rx.e<LoginCode> loginByPhone(String phone, String verifyCode) {
        return NetworkClients.gsonService.loginByPhone(phone, verifyCode, "Android");
    }

    public rx.e<LoginCode> loginByPhoneWithChannel(String phone, String verifyCode, String channel) {
        return NetworkClients.gsonService.loginByPhoneWithChannel(phone, verifyCode, channel, "Android");
    }

    // Requests that need an account return null for the visitor session
    public rx.e<String> syncSettings() {
        // The session must hold a consumer id: a null id throws NullPointerException here and in
        // every other visitor check.
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.syncSettings(
                session.getConsumerId(),
                session.getAuthToken());
    }

    public rx.e<String> fetchUserProfile() {
        // Unlike the other account-only calls, a visitor gets rx.e.a((String) null) back instead
        // of null.
        if (session.getConsumerId().equals("visitor"))
            return rx.e.a((String) null);
        return NetworkClients.loggingService.getUserProfile(
                session.getConsumerId(),
                session.getAuthToken());
    }

    public rx.e<Consumer> fetchConsumer() {
        // There is no visitor check here, so the request goes out with whatever consumer id the
        // session holds.
        return NetworkClients.gsonService.getConsumer(
                session.getConsumerId(),
                session.getAuthToken());
    }

    public rx.e<Object> checkFolk() {
        if (session.getConsumerId().equals("visitor"))
            return null;

        // Logs both the consumer id and the folk consumer id at info level.
        Log.i("zy", "isFolkCheck:" + session.getConsumerId() + "," + session.getFolkConsumerId());
        return NetworkClients.gsonService.checkFolk(
                session.getConsumerId(),
                session.getAuthToken(),
                session.getFolkConsumerId());
    }


    public rx.e<String> fetchFolkDetail(String token) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.getFolkDetail(
                session.getConsumerId(),
                session.getAuthToken(),
                token);
    }

    public rx.e<String> fetchFolkList() {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.getFolkList(
                session.getConsumerId(),
                session.getAuthToken(), session.getFolkConsumerId());
    }

    public rx.e<String> fetchFolkByToken(String token) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.getFolkByToken(
                session.getConsumerId(),
                session.getAuthToken(), session.getFolkConsumerId(), token);
    }

    public rx.e<List<Consumer>> fetchConsumers() {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.loggingService.getConsumers(session.getConsumerId(), session.getAuthToken())
                .n(s -> {
                    final Gson gson = new Gson();
                    // TextUtils.isEmpty also treats null as empty, so a null body takes the
                    // blank-consumer path too. Non-empty bodies must be a JSON array of Consumer.
                    if (!TextUtils.isEmpty(s)) {
                        return rx.e.a(gson.fromJson(s, new TypeToken<List<Consumer>>() {
                        }.getType()));
                    } else {
                        // An empty response still yields one blank consumer
                        final List<Consumer> list = new ArrayList<>();
                        list.add(new Consumer());
                        return rx.e.a(list);
                    }
                });
    }

    public rx.e<String> submitRecord(String ids, int sportQuantity, int sportDuration, int sportDistance,
                                     int sleepInto, int sleepAsleep, String cate) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        // The counts are sent as decimal strings. The session id and token follow the record
        // fields, and ids is passed through separately.
        return NetworkClients.loggingService.submitRecord(ids, String.valueOf(sportQuantity),
                String.valueOf(sportDuration), String.valueOf(sportDistance),
                String.valueOf(sleepInto), String.valueOf(sleepAsleep),
                session.getConsumerId(), session.getAuthToken(), cate);
    }


    public rx.e<String> uploadSportData(
            int startAt, int endAt, String jsonString) {
        String consumerID = session.getConsumerId();
        if (consumerID.equals("visitor"))
            return null;
        // startAt and endAt are sent as decimal strings, for example 1500 becomes "1500".
        return NetworkClients.loggingService.uploadSportData(consumerID, session.getAuthToken(),
                String.valueOf(startAt), String.valueOf(endAt), jsonString);
    }

    public rx.e<List<SportCount>> fetchSportCounts(String ids, String start, String end, String finalS) {
        return NetworkClients.gsonService.getSportCounts(ids, start, end, finalS);
    }

    public rx.e<SleepRecord> fetchSleepRecord(String ids, String start, String end, String finalS) {
        return NetworkClients.gsonService.getSleepRecord(ids, start, end, finalS);
    }

    public rx.e<List<CalendarRecord>> fetchCalendarRecords(String ids, String start, String end, String finalS) {
        return NetworkClients.gsonService.getCalendarRecords(ids, start, end, finalS);
    }

    public rx.e<String> uploadAvatar(String filePath) {
        String consumerID = session.getConsumerId();
        if (consumerID.equals("visitor"))
            return null;
        // The file is not checked here. It is always uploaded as form field "file", named
        // header.png and typed image/png, whatever its real name or format.
        File file = new File(filePath);
        MultipartBody.Part part =
                MultipartBody.Part.createFormData("file", "header.png",
                        RequestBody.create(MediaType.parse("image/png"), file));
        return NetworkClients.loggingService.uploadAvatar(consumerID, session.getAuthToken(), part);
    }


    public rx.e<File> downloadFile(String url, String fileName) {
        if (session.getConsumerId().equals("visitor"))
            return null;
        return NetworkClients.progressService.download(url)
                .d(Schedulers.io())
                .t(responseBody -> {
                    // Written to the root of external storage under fileName. An existing file
                    // with that name is overwritten.
                    File file = new File(Environment.getExternalStorageDirectory(), fileName);
                    try {
                        InputStream is = responseBody.byteStream();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(is);

                        // The body is copied in chunks of up to 1024 bytes, and each chunk is
                        // flushed as it is written.
                        byte[] buf = new byte[1024];
                        int ch;
                        while ((ch = bufferedInputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            fileOutputStream.flush();
                        }

                        fileOutputStream.close();
                        bufferedInputStream.close();
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    return file;
                });
    }

    public rx.e<String> sendHealthData(String type, String sports, String step, String calorie,
                                       String distance, String sleep, String deviceId,
                                       String data) {
        return NetworkClients.loggingService.sendHealthData(type, sports,
                step, calorie, distance, sleep, deviceId, data);
    }

    public rx.e<String> sendHealthDataExt(String type, String sports, String step, String calorie,
                                          String distance, String sleep, String deviceId,
                                          String data, String appName) {
        return NetworkClients.loggingService.sendHealthDataExt(type, sports,
                step, calorie, distance, sleep, deviceId, data, appName);
    }

    public rx.e<String> sendHealthDataAlt(String type, String sports, String step, String calorie,
                                          String distance, String sleep, String deviceId,
                                          String data) {
        return NetworkClients.loggingService.sendHealthDataAlt(type, sports,
                step, calorie, distance, sleep, deviceId, data);
    }

    public rx.e<String> sendHealthDataNoTag(String type, String sports, String step, String calorie,
                                            String distance, String sleep, String deviceId,
                                            String data) {
        // The data argument is not sent. This variant always passes an empty string in its place.
        return NetworkClients.loggingService.sendHealthDataNoTag(type, sports,
                step, calorie, distance, sleep, deviceId, "");
    }

    public rx.e<String> sendHealthDataRaw(String type, String sports, String step, String calorie,
                                          String distance, String sleep, String deviceId,
                                          String data) {
        return NetworkClients.loggingService.sendHealthDataRaw(type, sports,
                step, calorie, distance, sleep, deviceId, data);
    }

    public rx.e<WarmStatisticsRequest> fetchWarmStatistics(String consumerId, String authToken) {
        return NetworkClients.gsonService.getWarmStatistics(consumerId, authToken);
    }

    public rx.e<TopTen> fetchTopTen(String consumerId, String authToken) {
        return NetworkClients.gsonService.getTopTen(consumerId, authToken);
    }

    public rx.e<UserCommonUse> fetchUserCommonUse(String consumerId, String authToken) {
        return NetworkClients.gsonService.getUserCommonUse(consumerId, authToken);
    }
}
