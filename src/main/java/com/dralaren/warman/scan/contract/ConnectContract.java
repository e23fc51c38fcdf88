/*
 * Declares the connect screen's pair of roles: a view that can open the main screen or go back to
 * scanning, and a presenter with lifecycle hooks and the matching requests. The view receives its
 * presenter through setPresenter from ResultCallback, as ConnectFrag implements it.
 */
package com.dralaren.warman.scan.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface ConnectContract {

    interface View2 extends ResultCallback<Presenter> {
        /**
         * 跳转到主界面
         */
        void goToMain();

        /**
         * 回到搜索界面
         */
        void showScanPage();
    }

    interface Presenter extends LifecycleListener {

        /**
         * 跳转到主界面
         */
        void requestMain();

        /**
         * 回到搜索界面
         */
        void requestScan();
    }
}
