/*
 * Declares the scan screen's pair of roles: a presenter that starts a scan and follows the
 * LifecycleListener hooks, and a view that leaves the scan for the launch or connect page.
 * ScanFrag implements the view and receives its presenter through setPresenter.
 */
package com.dralaren.warman.scan.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface ScanContract {
    interface Presenter extends LifecycleListener {

        void startScan();
    }

    interface View2 extends ResultCallback<Presenter> {

        /**
         * 停止搜索并回到入口页面
         */
        void stopScan();

        /**
         * 搜索到了蓝牙设备,进入连接页面
         */
        void onConnected();

        /**
         * 回到入口页面
         */
        void backToLaunch();

    }
}
