/*
 * Folk permission contract: the presenter updates the sport and sleep flags or removes the folk,
 * and the view shows the current flags and each outcome.
 */
package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface PermissionContract {

    interface Presenter extends LifecycleListener {

        void updatePermissions(boolean sport, boolean sleep);

        void removeFolk();
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void showPermissions(boolean sport, boolean sleep, String consumerId, String header);

        void showPermissionError();

        void onPermissionsUpdated();

        void onFolkRemoved();
    }
}
