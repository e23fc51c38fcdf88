/*
 * Presenter for the update screen. It reads and saves the call-alert setting through the model,
 * downloads the app while receiving progress updates from the event bus, and asks the server for a
 * newer version. Network work runs on the io scheduler, and results reach the view on the main
 * thread. The subscriptions made by downloadApp and the progress listener are collected in one
 * CompositeSubscription, which onStop2 clears.
 */
package com.dralaren.warman.setting.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.data.network.entity.AppVersion;
import com.dralaren.warman.setting.contract.UpdateContract;
import com.dralaren.warman.setting.module.UpdateModel;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.DownloadProgressEvent;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UpgradePresenter implements UpdateContract.Presenter {

    private final UpdateContract.View2 view;

    private final UpdateModel model;
    /**
     * Holds the subscriptions added by downloadApp and observeDownloadProgress; clearing it leaves
     * it usable for later adds.
     */
    private final CompositeSubscription subscriptions;

    public UpgradePresenter(@NonNull UpdateContract.View2 view, @NonNull UpdateModel model) {
        this.view = view;
        this.model = model;
        this.subscriptions = new CompositeSubscription();

        // Registers itself with the view during construction, so the view has its presenter as
        // soon as the constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public void checkVersion(final String currentVersion) {
        model.clearAccount();
        view.showProgress(false);
        view.showDownloading();
    }

    /**
     * Blocking call that downloadFirmware makes on an io thread. It returns the parsed AppVersion
     * only on a 409 reply; any other status code, or any exception, gives null.
     */
    private AppVersion fetchRemoteVersion(String currentVersion) {
        AppVersion appVersion = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();


            // Example: currentVersion 12 becomes a body whose version is "12" and whose platform
            // is android; Gson quotes the string and escapes any special characters in it.
            Request request = new Request.Builder()
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "{\"version\":" + new Gson().toJson(String.valueOf(currentVersion)) + ",\"platform\": \"android\"}"))
                    .header("Content-Type", "application/json")
                    .url(ApiEndpoints.serverUrl("http://203.0.113.10/versions/compares"))
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            // the server answers 409 when a different version is available
            if (response.code() == 409) {
                Gson gson = new Gson();
                appVersion = gson.fromJson(response.body().string(), AppVersion.class);
            }
            response.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    @Override
    public void setCallAlert(boolean callAlert) {
        model.saveCallAlert(callAlert);
    }

    @Override
    public void downloadApp(String version) {
        // Resets the view to 0 of 0, not done, and starts listening for progress events before the
        // download itself is subscribed.
        view.showDownloadProgress(0, 0, false);
        observeDownloadProgress();
        Observable observable = model.downloadApp(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // On success DownloadFileAction hands the File to showDownloaded; on error the message is
        // logged and the progress view is hidden.
        Subscription subscription = observable.subscribe(DownloadFileAction.create(view), (Action1<Throwable>) throwable -> {
            Log.e("call: ", String.valueOf(throwable.getMessage()));
            view.showProgress(false);
        });
        subscriptions.add(subscription);
    }

    @Override
    public void downloadFirmware(String currentVersion) {
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            subscriber.onNext(fetchRemoteVersion(currentVersion));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    AppVersion appVersion = (AppVersion) o;
                    // A newer version counts only when the server returned one whose
                    // formatVersion, read as a long, is larger. For example, 13 against 12 calls
                    // hideProgress, while null or 12 shows up-to-date. An error from the source
                    // also shows up-to-date.
                    if (appVersion != null && Long.parseLong(appVersion.getFormatVersion()) > Long.parseLong(currentVersion))
                        view.hideProgress();
                    else
                        view.showUpToDate();
                }, (Throwable throwable) -> view.showUpToDate());
    }

    private void observeDownloadProgress() {
        Subscription subscription =
                RxBus.getInstance().toObservable(DownloadProgressEvent.class)
                        .subscribe((Object downloadEvent) -> {
                                    DownloadProgressEvent downloadProgressEvent = (DownloadProgressEvent) downloadEvent;
                                    Log.e("call: ", downloadProgressEvent.getProgress() + "--");
                                    // Progress and total are cast to int before they reach the
                                    // view, together with the done flag from the same event.
                                    view.showDownloadProgress((int) downloadProgressEvent.getProgress(),
                                            (int) downloadProgressEvent.getTotal(),
                                            downloadProgressEvent.isDone());
                                }, (Throwable t) -> {
                                    // errors are ignored
                                }
                        );
        subscriptions.add(subscription);
    }

    @Override
    public void onStart() {

        // Only turns the call-alert toggle on when the model reports the call alert on. Otherwise
        // it does nothing.
        if (model.isCallAlertOn()) {
            view.showCallAlertOn();
        }

    }

    @Override
    public void onStop2() {
        // Unsubscribes everything that downloadApp and observeDownloadProgress added.
        subscriptions.clear();
    }
}
