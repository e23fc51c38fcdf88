/*
 * Pairs a presenter that starts or cancels logout with a view that is told whether logout
 * succeeded or failed.
 */
package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface LogoutContract {

    interface Presenter extends LifecycleListener {
        void logout();

        void cancelLogout();
    }

    interface View2 extends ResultCallback<Presenter> {
        void onLogoutSuccess();

        void onLogoutFailed();
    }
}
