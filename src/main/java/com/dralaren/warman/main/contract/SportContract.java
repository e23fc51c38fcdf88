package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.List;

public interface SportContract {

    interface SportPresenter extends ResultCallback<SportView> {

        void showTargetStep(int step);

        /**
         * The hourly list is passed together with steps, distance and calories as separate ints.
         */
        void showSportData(List<Integer> sports, int steps, int distance, int calories);

        void showSyncing();

        void showNoRing();

        void showDisconnected();

        void showSyncFinished();

        void refreshTargetStep(int step);

        void showStepPicker(int value);

        void showSyncDelayed();
    }

    /**
     * Unlike the sleep view, this one also loads the step goal and saves a new one.
     */
    interface SportView extends LifecycleListener {

        void loadSleepData();

        void loadSleepList();

        void saveSleepType(int mode);

        void startSleepSync();

        void requestSync();
    }
}
