package com.dralaren.warman.setting.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.setting.contract.DataSettingContract;
import com.dralaren.warman.setting.module.DataSettingModel;
import com.dralaren.warman.utils.bus.RxBus;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BlueSettingPresenter implements DataSettingContract.Presenter
{

    private final DataSettingContract.View2 view;
    private final DataSettingModel settingModel;
    private final CompositeSubscription subscriptions;

    /**
     * Registers itself with the view first; subscriptions is only assigned afterwards, so anything
     * the view triggers from setPresenter would see it unset.
     */
    public BlueSettingPresenter(@NonNull  DataSettingContract.View2 view,
                                @NonNull DataSettingModel settingModel)
    {
        this.view = view;
        this.settingModel = settingModel;
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void clearDeviceName()
    {

    }
    @Override
    public void loadDeviceInfo()
    {
        BlueService.commander.requestBasicInfo();
    }

    /**
     * Sends the save command to the device, then clears the stored device name in the model.
     */
    @Override
    public void saveDeviceIndex() {
        BlueService.commander.saveDeviceIndex();
        settingModel.clearDeviceName();
    }

    @Override
    public void syncDeviceData()
    {
        BlueService.commander.syncDeviceData();
    }

    @Override
    public void onStart()
    {
        // Listens before loadDeviceInfo sends the request, so a BasicInfo posted to the bus in
        // reply finds a subscriber. Each event stores its deviceIndex and shows it as the address
        // text.
        subscriptions.a(RxBus.getInstance().toObservable(BasicInfo.class)
                .d(Schedulers.io())
                .a(rx.a.b.a.a())
                .g(basicInfo -> {
                    settingModel.saveDeviceIndex(basicInfo.deviceIndex);
                    view.showDeviceAddress(String.valueOf(basicInfo.deviceIndex));
                    view.showDeviceName(basicInfo.deviceName);
                }));
        loadDeviceInfo();
        showSettings();
    }

    public void showSettings() {
        view.showDeviceName(settingModel.getDeviceAddress());
    }

    @Override
    public void onStop2()
    {
        subscriptions.a();
    }

}
