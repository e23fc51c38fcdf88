package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

/**
 * Contract for binding a consumer by id.
 */
public interface ConsumerContract {

    interface Presenter extends LifecycleListener {

        /**
         * Adds the id as the folk, then stores the returned consumer. Failures go to showLoadError.
         */
        void bindConsumer(String consumerId);
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void setLoading(Boolean active);

        void showLoadError();
    }
}
