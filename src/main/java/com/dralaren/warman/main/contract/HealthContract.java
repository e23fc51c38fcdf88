package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface HealthContract {

    /**
     * Unlike the other presenters in these contracts, this one extends BaseCallbackView rather
     * than ResultCallback.
     */
    interface HealthPresenter extends BaseCallbackView<HealthView> {

        void record(int steps, double distance, boolean toDev);

        void stopTimer();

        void save();

        void loadData();

        void clear();

        void refresh();

        void startTimer();

        void selectDay(int offset);
    }

    /**
     * The view also answers isInRange, so the presenter can query it as well as push updates.
     */
    interface HealthView extends LifecycleListener {

        void showError();

        void hideLoading();

        void showEmpty();

        void showLoading();

        boolean isInRange(int ss, int ee);

        void updateRange(int ss, int ee);

        void showDate(String date);

    }
}
