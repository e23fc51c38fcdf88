package com.dralaren.warman.statistics.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.List;
import java.util.Map;

public interface SleepContract {

    /**
     * Both calls take a period plus, for a single item, its index within that period's page.
     */
    interface SleepPresenter extends LifecycleListener {

        void showPage(int period);

        void showPageItem(int period, int indexOfPage);
    }

    /**
     * Sleep detail values reach the view already formatted as strings. Only showStatistics takes
     * raw integers.
     */
    interface SleepView extends ResultCallback<SleepPresenter> {

        void showStatistics(int state, List<String> dayLabels, Map<String, List<Integer>> pageData);

        void saveRecord(String dayLabel, String deepSleep, String lightSleep, String timeToSleepStr, String timeToWakeUpStr);
    }
}
