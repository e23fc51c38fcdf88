/*
 * Pairs a sport presenter, which loads a period and selects one page's details, with a view that
 * takes chart data per period and one page's details as ready-made strings.
 */
package com.dralaren.warman.statistics.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.List;
import java.util.Map;

public interface SportContract {

    interface SportPresenter extends LifecycleListener {

        void loadPeriod(int period);

        void showDetail(int indexOfPage, int period);
    }

    interface SportView extends ResultCallback<SportPresenter> {

        void setChartData(int state, List<String> dayLabels, Map<String, List<Integer>> pageData);

        void showSportDetails(String step, String distance, String activity, String energy);
    }
}
