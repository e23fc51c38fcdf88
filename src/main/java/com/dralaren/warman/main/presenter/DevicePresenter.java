/*
 * Shows today's sleep summary from the step repository. It also decides, from the device address,
 * the sync flag and the connection state, whether to post a sync request on the shared RxBus or to
 * show a status on the view. The constructor registers this object with the view. onStart draws
 * the data once and subscribes to StateEvent, redrawing and reporting a finished sync when state 2
 * arrives, and onStop2 clears that subscription.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.main.contract.MenstruationContract;
import com.dralaren.warman.main.repository.StepRepository;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.StateEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DevicePresenter implements MenstruationContract.MenstruationView {
    private MenstruationContract.MenstruationPresenter view;

    private CompositeSubscription subscriptions;
    private StepRepository dataSource;
    private SimpleDateFormat dateFormat;

    private RxBus rxBus;


    public DevicePresenter(@NonNull MenstruationContract.MenstruationPresenter view,
                           @NonNull StepRepository dataSource) {

        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        this.dataSource = dataSource;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        rxBus = RxBus.getInstance();
    }


    @Override

    public void loadDeviceInfo() {
        // With no record for today, the view gets zero duration and quality and "00:00" for both
        // times; otherwise the record's type and remark fill the two time strings.
        SleepRecord2 sleepRecord = dataSource.getTodayRecord();
        int duration;
        String slumberTime = "00:00";
        String interSlumberTime = "00:00";
        int quality = 0;
        if (sleepRecord != null) {
            duration = sleepRecord.getDuration();
            slumberTime = sleepRecord.getType();
            interSlumberTime = sleepRecord.getRemark();
            quality = sleepRecord.getQuality();
        } else duration = 0;
        view.showSleepData(duration, quality, slumberTime, interSlumberTime, "良");

    }

    @Override
    public void checkBluetoothStatus() {
        Log.i("zy", "getBlueData 1");
        // A sync already running takes priority over every other check, so in that case the view
        // only gets showSyncDelayed.
        if (!DeviceCommander.syncInProgress) {
            if (dataSource.getDeviceAddress().isEmpty()) {
                Log.i("zy", "getBlueData 2");
                if (!DeviceCommander.syncInProgress) view.showNoRing();
            } else if (BlueService.commander.getConnectionState() == 200) {
                rxBus.post(new SyncStatus(0));
                Log.i("zy", "getBlueData 3");
            } else {
                view.showDisconnected();
                Log.i("zy", "getBlueData 4");
            }
        } else {
            Log.i("zy", "getBlueData 5");
            view.showSyncDelayed();
        }
    }


    @Override
    public void onStart() {
        loadDeviceInfo();
        // The subscription goes into the composite so that onStop2 ends it, and events arrive on
        // the main thread because the handler updates the view.
        subscriptions.add(rxBus.toObservable(StateEvent.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getState() == 2) {
                        loadDeviceInfo();
                        view.showSyncFinished();
                    }
                }, error -> {

                }));
    }

    @Override
    public void onStop2() {
        // clear unsubscribes but leaves the composite usable, so a later onStart can add a new
        // subscription.
        subscriptions.clear();
    }

}
