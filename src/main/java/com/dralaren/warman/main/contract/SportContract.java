package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.List;

public interface SportContract {

    interface SportPresenter extends ResultCallback<SportView> {

        void refresh();

        void loadSports();

        void setGoal(int goalSteps);

        void selectSport(int position);

        /**
         * The sampled list is passed together with hh, mm and ss as separate ints.
         */
        void saveSport(List<Integer> sampled, int hh, int mm,
                    int ss);

        void setPage(int i);

        void start();

        void stop();

        void clear();
    }

    /**
     * Unlike the sleep and menstruation views, this one also has empty and total-step callbacks.
     */
    interface SportView extends LifecycleListener {

        void showError();

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showTotal(int totalSteps);
    }
}
