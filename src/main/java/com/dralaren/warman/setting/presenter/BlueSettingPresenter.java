package com.dralaren.warman.setting.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.setting.contract.DataSettingContract;
import com.dralaren.warman.setting.module.DataSettingModel;
import com.dralaren.warman.utils.bus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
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
        BlueService.commander.requestDeviceInfo();
    }

    /**
     * Sends the unbind command to the device, then clears the stored device address in the model.
     */
    @Override
    public void unbindDevice() {
        BlueService.commander.unbindDevice();
        settingModel.clearDeviceAddress();
    }

    @Override
    public void restartDevice()
    {
        BlueService.commander.restartDevice();
    }

    @Override
    public void onStart()
    {
        // Listens before loadDeviceInfo sends the request, so a BasicInfo posted to the bus in
        // reply finds a subscriber. Each event stores its firmwareVersion and shows it as the firmware
        // version text, and shows the battery level.
        subscriptions.add(RxBus.getInstance().toObservable(BasicInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basicInfo -> {
                    settingModel.saveFirmwareVersion(basicInfo.firmwareVersion);
                    view.showFirmwareVersion(String.valueOf(basicInfo.firmwareVersion));
                    view.showBattery(basicInfo.voltage);
                }));
        loadDeviceInfo();
        showSettings();
    }

    public void showSettings() {
        view.showDeviceAddress(settingModel.getDeviceAddress());
    }

    @Override
    public void onStop2()
    {
        subscriptions.clear();
    }

}
