/*
 * Listens on the shared RxBus for device battery info and Bluetooth messages and turns them into
 * low battery, connection and sync actions on the profile view. It also checks the app version
 * against a server: checkVersion runs the blocking HTTP POST in fetchVersion on the io scheduler
 * and shows an update dialog when the returned version number is larger. The BasicInfo
 * subscription is kept in its own field and the BleMessage one in a composite. onStop2 ends both,
 * so it must follow onStart, which is where versionSubscription is assigned.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.data.network.entity.AppVersion;
import com.dralaren.warman.main.contract.ProfileContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UpdatePresenter implements ProfileContract.ProfileView {

    private final ProfileContract.ProfileActions view;
    private Subscription versionSubscription;
    private final CompositeSubscription subscriptions;
    private final RxBus rxBus;

    public UpdatePresenter(@NonNull ProfileContract.ProfileActions view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        rxBus = RxBus.getInstance();
    }

    @Override
    public void onStart() {

        versionSubscription=rxBus.toObservable(BasicInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basicInfo -> {
                    if (basicInfo.voltage<30) {
                        view.showLowBatteryWarning();
                    }
                },error->{});

        subscriptions.add(rxBus.toObservable(BleMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(message -> {
                    Log.e("subscribe :",message.getWhat()+"");
                    // Codes 200 and 404 report connection changes. Code 10001 asks the device for
                    // its info and then requests a sync, which still checks the address and
                    // connection itself. Other codes are only logged.
                    switch (message.getWhat()){
                        case 200:
                            view.onBluetoothConnected();
                            break;
                        case 404:
                            view.onBluetoothDisconnected();
                            break;
                        case 10001:
                            DeviceCommander.instance.requestDeviceInfo();
                            requestSync();
                            break;
                    }
                }));
    }

    @Override
    public void checkVersion(String formatVersion) {
        Observable.create((Observable.OnSubscribe<AppVersion>) subscriber -> subscriber.onNext(fetchVersion(formatVersion)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appVersion -> {
                    // appVersion is null when the request failed or the status was not 409, so no
                    // dialog appears. Both versions are compared as numbers, so "103" against
                    // "102" shows the dialog, and a non-numeric value throws and ends in the error
                    // log.
                    if (appVersion != null && Long.parseLong(appVersion.getFormatVersion()) > Long.parseLong(formatVersion)) {
                        view.showUpdateDialog();

                    }
                }, error -> Log.e("checkVersion", "version check failed", error));
    }

    private AppVersion fetchVersion(String formatVersion) {
        AppVersion appVersion = null;

        // Any exception here, including a network failure, is printed, and the method returns
        // null.
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, "{\"version\":\"" + formatVersion + "\"," +
                    "\"platform\": \"android\"}");

            Request request = new Request.Builder()
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .url(ApiEndpoints.serverUrl("http://203.0.113.10/versions/compares"))
                    .build();

            // execute blocks until the response arrives, which is why checkVersion calls this on
            // the io scheduler.
            Response response = client.newCall(request).execute();
            String bodyString = response.body().string();

            Log.e("获取版本信息:" + formatVersion, "sendHttp:  " + bodyString);
            // the server answers 409 when a newer version exists
            if (response.code() == 409) {
                Gson gson = new Gson();
                appVersion = gson.fromJson(bodyString, AppVersion.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appVersion;
    }


    public void requestSync() {
        // A sync is posted only when a Bluetooth address is stored and the commander reports state
        // 200; otherwise nothing happens.
        if (!UserPrefs.getInstance().getBluetoothAddress().isEmpty()) {
            if (BlueService.commander.getConnectionState() == 200)
                rxBus.post(new SyncStatus(0));
        }
    }


    @Override
    public void onStop2() {
        versionSubscription.unsubscribe();
        subscriptions.clear();
    }
}
