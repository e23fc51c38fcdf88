/*
 * Declares the two sides of the firing page. HealthPresenter extends BaseCallbackView over
 * HealthView and receives connection state, fire status and requests to show toasts or a
 * high-temperature confirm. HealthView takes the fire commands and the remark upload.
 */
package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface HealthContract {

    interface HealthPresenter extends BaseCallbackView<HealthView> {

        void enterFiringMode();

        void exitFiringMode();

        void onConnectionStateChanged(int state);

        void showHighTempConfirm();

        void showZeroTimeToast();

        void onFireStatusChanged(int temp, double total_time, boolean remain);

        void showPushFinishedToast();

        void showNoFolkToast();
    }

    /**
     * The view also answers validateAndStart, so the presenter can refuse a start as well as send it.
     */
    interface HealthView extends LifecycleListener {

        boolean validateAndStart(int intensity, int minutes);

        /**
         * Takes the same intensity and minutes pair as validateAndStart but returns nothing.
         */
        void applyFireParams(int intensity, int minutes);

        void stopFire();

        void refreshFireStatus();

        void resumeFire();

        void sendMessageToFolk();

        void uploadRemark(String remark);
    }
}
