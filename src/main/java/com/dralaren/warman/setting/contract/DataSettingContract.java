/*
 * Declares the device settings screen's presenter actions and the values its view displays; unlike
 * most contracts here, its view extends ResultCallback rather than BaseCallbackView.
 */
package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

/**
 * Device settings contract for the stored bluetooth address, firmware version and index.
 */
public interface DataSettingContract {

    interface Presenter extends LifecycleListener {

        void loadDeviceInfo();

        void restartDevice();

        void unbindDevice();

        void clearDeviceName();
    }

    interface View2 extends ResultCallback<Presenter> {

        void showDeviceInfo();

        void showFirmwareVersion(String version);

        void showDeviceAddress(String address);

        void showBattery(int battery);
    }
}
