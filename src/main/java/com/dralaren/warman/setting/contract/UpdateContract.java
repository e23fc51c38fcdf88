/*
 * Update and settings contract: the presenter checks the app version against the given one, stores
 * the call-alert flag and downloads the app or firmware, while the view shows progress counts,
 * status hints and the downloaded file.
 */
package com.dralaren.warman.setting.contract;

import java.io.File;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface UpdateContract {

    interface Presenter extends LifecycleListener {

        void checkVersion(String version);

        void setCallAlert(boolean callAlert);

        void downloadApp(String url);

        void downloadFirmware(String url);
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void showProgress(boolean show);

        void showCallAlertOn();

        void showUpToDate();

        void showDownloading();

        void showDownloadProgress(int progress, int max, boolean autoUpdate);

        void showDownloaded(File file);

        void hideProgress();
    }
}
