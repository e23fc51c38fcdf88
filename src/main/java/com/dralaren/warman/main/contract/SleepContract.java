package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface SleepContract {

    /**
     * The sleep presenter is typed over SleepView through ResultCallback and declares its own
     * onDestroy.
     */
    interface SleepPresenter extends ResultCallback<SleepView> {

        void loadSleep();

        void setSmartAlarm(boolean smartAlarm);

        void refresh();

        void onDestroy();

        void saveSleep(int dH, int dM, int uH, int uM, int tH, int tM, float lightPercent);
    }

    /**
     * This view exposes only error and loading state to the presenter.
     */
    interface SleepView extends LifecycleListener {

        void showError();

        void showLoading();

        void hideLoading();
    }
}
