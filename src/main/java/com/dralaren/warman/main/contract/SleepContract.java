package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface SleepContract {

    /**
     * The partner's page is typed over SleepView through ResultCallback; the presenter drives the
     * cycle display and opens the statistics once the partner's records are loaded.
     */
    interface SleepPresenter extends ResultCallback<SleepView> {

        void showLoading(boolean show);

        void openSportStats();

        void openSleepStats();

        void showCycleData(int day, int period, int percent, int periodDays, int month, int date, float rate);

        void showShareTab();
    }

    /**
     * The presenter side loads the partner's cycle, sport counts and sleep records.
     */
    interface SleepView extends LifecycleListener {

        void loadCalendar();

        void loadSportCount();

        void loadSleep();
    }
}
