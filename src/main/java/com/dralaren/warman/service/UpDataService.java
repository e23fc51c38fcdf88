/*
 * Runs the five DataUploadRepository upload streams together and stops itself once they finish or
 * one of them fails. Each call to uploadData cancels the batch in flight and starts a new one, and
 * results are logged on the main thread.
 */
package com.dralaren.warman.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UpDataService extends Service {

    private Subscription subscription;

    private String logTag = getClass().getSimpleName();
    private DataUploadRepository repository;

    @Override public void onCreate() {
        super.onCreate();
        repository = DataUploadRepository.getInstance();
        // A batch starts here. onBind and startService start further batches, and each one
        // cancels and replaces the stored subscription.
        uploadData();
    }

    /**
     * Returns no binder, so a bind call only triggers another upload batch.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        uploadData();
        return null;
    }

    /**
     * Overrides the Context method, so a batch starts whenever this service itself calls
     * startService, before the request is passed on.
     */
    @Override public ComponentName startService(Intent service) {
        uploadData();
        return super.startService(service);
    }

    @Override public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void uploadData() {
        Log.e(logTag, "上传使用使用数据了e!!!!!");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The five methods read their pending lists right here on the calling thread, because each
        // wraps its list in Observable.just; the uploads then run on io threads in parallel. merge
        // completes only after all five have completed, and the first error from any stream
        // cancels the others, leaving their unsent records for a later batch.
        subscription = Observable.merge(
                repository.uploadCalendar(),
                repository.uploadSleepRecords(),
                repository.uploadDailySummary(),
                repository.uploadSportSlots(),
                repository.uploadPendingRecords()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override public void onNext(Object b) {
                logResult((Boolean) b);
            }

            // This path and onError stop the service.
            @Override public void onCompleted() {
                Log.e(logTag, "onCompleted  返回上傳");
                stopSelf();
            }

            @Override public void onError(Throwable t) {
                Log.e(logTag, t.getLocalizedMessage() + " onError 返回上傳");
                stopSelf();
            }

            public void logResult(Boolean result) {
                Log.e(logTag, result + "  返回上傳");
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }
}
