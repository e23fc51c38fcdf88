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

        void loadPeriod(int period);

        void showDetail(int indexOfPage, int period);
    }

    /**
     * Sleep detail values reach the view already formatted as strings. Only setChartData takes
     * raw integers.
     */
    interface SleepView extends ResultCallback<SleepPresenter> {

        void setChartData(int state, List<String> dayLabels, Map<String, List<Integer>> pageData);

        void showSleepDetails(String sleepTime, String deepSleep, String lightSleep, String timeToSleepStr, String timeToWakeUpStr);
    }
}
