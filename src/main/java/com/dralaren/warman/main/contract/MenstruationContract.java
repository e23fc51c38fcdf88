package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface MenstruationContract {

    /**
     * The view is typed over MenstruationView; syncing, no ring and disconnected are separate
     * messages.
     */
    interface MenstruationPresenter extends ResultCallback<MenstruationView> {

        void showSleepData(int totalTime, int deepTime, String startTime, String wakeUpTime, String quality);

        void showSyncing();

        void showNoRing();

        void showDisconnected();

        void showSyncFinished();

        void showSyncDelayed();
    }

    /**
     * This presenter exposes only loading and the device check, with no save callbacks.
     */
    interface MenstruationView extends LifecycleListener {

        void loadDeviceInfo();

        void checkBluetoothStatus();
    }
}
