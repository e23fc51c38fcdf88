/*
 * Presenter for the connect page. Between onStart and onStop2 it listens on RxBus for
 * acknowledgement commands and BLE messages. It answers certain acknowledgements with further
 * device commands and tells the view to go to the main screen on message 10002. Constructing it
 * registers it with its view through setPresenter, which is how BlueLaunchAct attaches it. All
 * subscriptions live in one CompositeSubscription that is cleared rather than unsubscribed, so it
 * can be refilled on the next onStart.
 */
package com.dralaren.warman.scan.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.scan.contract.ConnectContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.AckCommand;
import com.dralaren.warman.utils.bus.model.command.BleMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description 连接页面的消息接收器
 */

public class ConnectPresenter implements ConnectContract.Presenter {
    private final ConnectContract.View2 view;
    /**
     * Only clear is called, because an unsubscribed CompositeSubscription would immediately
     * unsubscribe anything added to it later.
     */
    private final CompositeSubscription subscriptions;

    public ConnectPresenter(@NonNull ConnectContract.View2 view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        // Hands itself to the view, so the view's lifecycle calls reach this instance.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Each onStart adds new subscriptions, so onStop2 must run before the next onStart, or
        // every event would be handled twice.
        subscriptions.add(RxBus.getInstance().toObservable(AckCommand.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ackCommand -> {
                    // The int casts put the raw numbers of the command type and subtype into the
                    // log.
                    Log.i("kp", "notity connectpresent  :" + (int) ackCommand.getCommandType() + "," + (int) ackCommand.getSubType());
                    // Type 4 is answered with sendSettings, and type 5 with subtype 2 is answered
                    // with bindDevice; anything else is ignored. For example, an ack of type 5
                    // with subtype 1 does nothing.
                    switch (ackCommand.getCommandType()) {
                        case 4:
                            BlueService.commander.sendSettings();
                            break;
                        case 5:
                            if (ackCommand.getSubType() == 2) {
                                BlueService.commander.bindDevice();
                            }
                            break;
                        default:
                            break;
                    }
                }));
        //通信成功后跳转到主界面
        subscriptions.add(RxBus.getInstance().toObservable(BleMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bleMessage -> {
                    // Only the value 10002 is acted on; every other BleMessage is ignored here.
                    if (bleMessage.getWhat() == 10002) {
                        view.goToMain();
                    }
                }));
    }

    @Override
    public void onStop2() {
        subscriptions.clear();
    }


    /**
     * 跳转到主界面
     */
    @Override
    public void requestMain() {
        // Leads to the same goToMain as the bus path in onStart.
        view.goToMain();
    }

    /**
     * 切换到扫描页面
     */
    @Override
    public void requestScan() {
        view.showScanPage();
    }

}
