/*
 * Shows today's hourly steps, daily totals and step goal from the step repository, and stores a
 * new goal before pushing device settings. It requests a device sync through the shared RxBus when
 * a device address is stored and the connection is up. onStart draws the data and subscribes to
 * StateEvent, redrawing the step data when state 2 arrives, until onStop2 clears the subscription.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.bluetooth.command.healthy.Sleep;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.main.contract.SportContract;
import com.dralaren.warman.main.repository.StepRepository;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.StateEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SleepPresenter implements SportContract.SportView {

    private SportContract.SportPresenter view;
    private StepRepository dataSource;

    private CompositeSubscription subscriptions;

    private RxBus rxBus;

    public SleepPresenter(@NonNull SportContract.SportPresenter view,
                          @NonNull StepRepository dataSource) {

        this.view = view;
        this.view.setPresenter(this);
        this.dataSource = dataSource;
        subscriptions = new CompositeSubscription();
        rxBus = RxBus.getInstance();
    }


    @Override
    public void loadSleepData() {
        List<Integer> hourlySteps = dataSource.getTodayStepsByHour();
        // The totals stay 0 when there is no daily record for today; the hourly list is passed on
        // as the repository returns it.
        int cal = 0, steps = 0, dur = 0;

        SportRecord dailyRecord = dataSource.getTodayDailyRecord();
        if (dailyRecord != null) {
            cal = dailyRecord.getCalories();
            steps = dailyRecord.getSteps();
            dur = dailyRecord.getDuration();
        }
        // The view receives steps, duration and calories in that order, which differs from the
        // declaration order above.
        view.showSportData(hourlySteps, steps, dur, cal);

    }


    @Override
    public void loadSleepList() {
        int dailyActivityGoal = dataSource.getStepGoal();
        view.showTargetStep(dailyActivityGoal);
    }

    /**
     * The value is stored as the step goal and shown before the commander sends the device
     * settings.
     */
    @Override
    public void saveSleepType(int mode) {
        dataSource.setStepGoal(mode);
        view.showTargetStep(mode);
        BlueService.commander.sendDeviceSettings();
    }

    @Override
    public void startSleepSync() {
        // Checked in order: a running sync shows a delay, an empty device address shows no ring,
        // state 200 turns on auto upload in Sleep before posting SyncStatus(0), and anything else
        // shows disconnected.
        if (!DeviceCommander.syncInProgress) {
            if (dataSource.getDeviceAddress().isEmpty()) {
                view.showNoRing();
            } else if (BlueService.commander.getConnectionState() == 200) {
                Sleep.getInstance().setAutoUpload(true);
                rxBus.post(new SyncStatus(0));
            } else view.showDisconnected();
        } else view.showSyncDelayed();
    }

    @Override
    public void requestSync() {

        // Posts the sync request without the address or connection checks that startSleepSync
        // makes.
        rxBus.post(new SyncStatus(0));
    }


    @Override
    public void onStart() {
        loadSleepData();
        loadSleepList();
        subscriptions.add(rxBus.toObservable(StateEvent.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only state 2 reloads, and it reloads only the step data; the goal is not
                    // reread.
                    if (event.getState() == 2) {
                        loadSleepData();
                        view.showSyncFinished();
                    }
                }, error -> {
                }));
    }

    @Override
    public void onStop2() {
        subscriptions.clear();
    }

}
