package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface MenstruationContract {

    /**
     * The presenter is typed over MenstruationView; reset, clear and refresh are separate entry
     * points.
     */
    interface MenstruationPresenter extends ResultCallback<MenstruationView> {

        void loadMenstruation();

        void clear();

        void saveMenstruation(int cycle, int period, String dy, String code, String tapTime);

        void share();

        void refresh();

        void reset();
    }

    /**
     * This view exposes only loading state, with no error or empty callbacks.
     */
    interface MenstruationView extends LifecycleListener {

        void showLoading();

        void hideLoading();
    }
}
