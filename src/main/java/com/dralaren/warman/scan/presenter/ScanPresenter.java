/*
 * Drives scanning for one of two kinds of owner: the scan page view, or a profile view that only
 * needs to hear of a connection. startScan asks the device commander to connect. onStart
 * subscribes to BleMessage and BasicInfo on the bus: message 10001 triggers a device-info request,
 * and incoming info sends an incoming-call notify and tells whichever owner is set. onStop2 clears
 * the subscriptions so that a later onStart can add new ones.
 */
package com.dralaren.warman.scan.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.main.contract.ProfileContract;
import com.dralaren.warman.scan.contract.ScanContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.BleMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description 搜索结果的持有者和广播接收器
 */

public class ScanPresenter implements ScanContract.Presenter {

    private final CompositeSubscription subscriptions;
    /**
     * The constructor used decides which one of view and mainView is set; the other stays null.
     * The BasicInfo handler checks view first.
     */
    private ScanContract.View2 view;
    private ProfileContract.ProfileActions mainView;

    public ScanPresenter(@NonNull ScanContract.View2 view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * Unlike the other constructor, this one does not call setPresenter on its owner.
     */
    public ScanPresenter(@NonNull ProfileContract.ProfileActions view2) {
        this.mainView = view2;
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void startScan() {
        // Uses BlueService.commander, while the message handler in onStart uses
        // DeviceCommander.instance.
        BlueService.commander.connectDevice();
    }

    @Override
    public void onStart() {
        Subscription connectSub = RxBus.getInstance().toObservable(BleMessage.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bleMessage -> {

                    Log.e("kp", "kp notify : 接到链接讯息" + bleMessage.getWhat());
                    // 蓝牙连接成功
                    if (bleMessage.getWhat() == 10001) {
                        // Only the value 10001 triggers the request; other message values are only
                        // logged.
                        DeviceCommander.instance.requestDeviceInfo();
                    }
                });

//      处理返回的基础数据，如果有的话，代表扫描到了设备
        Subscription basicInfoSub = RxBus.getInstance()
                .toObservable(BasicInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        info -> {
                            // The notify is sent before the owner is told, on every BasicInfo
                            // received while subscribed, so repeated info events repeat both the
                            // notify and the owner callback.
                            BlueService.commander.sendIncomingCallNotify();
                            if (view != null) {
                                view.onConnected();
                            } else if (mainView != null) {
                                mainView.onBluetoothConnected();
                            }
                        },
                        throwable -> {
                        }
                );
        // The empty error handler on basicInfoSub stops a bus error from being raised as
        // OnErrorNotImplementedException.
        subscriptions.add(basicInfoSub);
        subscriptions.add(connectSub);
    }

    @Override
    public void onStop2() {
        // clear unsubscribes both subscriptions but leaves the composite open for the next
        // onStart.
        subscriptions.clear();
    }
}
