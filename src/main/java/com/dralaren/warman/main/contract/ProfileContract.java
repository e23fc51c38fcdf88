/*
 * Declares ProfileActions, with Bluetooth connect, disconnect and reconnect callbacks plus update
 * and low-battery prompts, and a ProfileView that checks a version string.
 */
package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;

public interface ProfileContract {

    interface ProfileActions {

        void onBluetoothConnected();

        void onBluetoothDisconnected();

        void onBluetoothReconnect();

        void showUpdateDialog();

        void showLowBatteryWarning();
    }

    interface ProfileView extends LifecycleListener {

        void checkVersion(String formatVersion);
    }
}
