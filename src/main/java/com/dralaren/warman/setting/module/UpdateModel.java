/*
 * Backs the update and settings screen: it asks the server about an app version, downloads the app
 * or firmware file, keeps the call-alert flag and wipes the stored account data. Each Observable
 * is returned without a scheduler, so the presenter chooses the threads it subscribes on.
 */
package com.dralaren.warman.setting.module;

import java.io.File;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.AppVersion;

import rx.Observable;

public class UpdateModel {

    private static UpdateModel instance;
    private final UserPrefs preferences;
    private final NetworkRepository repository;

    private UpdateModel(UserPrefs preferences, NetworkRepository repository) {
        this.preferences = preferences;
        this.repository = repository;
    }

    public static UpdateModel getInstance() {
        if (instance == null) {
            instance = new UpdateModel(UserPrefs.getInstance(), NetworkRepository.getInstance());
        }
        return instance;
    }

    /**
     * Resets auth, header, address and age one by one, then calls clearAll.
     */
    public void clearAccount() {
        preferences.saveAuth(null, null);
        preferences.setHeader(null);
        preferences.setBluetoothAddress(null);
        preferences.setAge(0);
        preferences.clearAll();
    }

    public void saveCallAlert(boolean callAlert) {
        // The call-alert flag lives in the call preference. isCallAlertOn reads that same key.
        preferences.setCallAlert(callAlert);
    }

    public boolean isCallAlertOn() {
        return preferences.getCallAlert();
    }

    public Observable<AppVersion> getAppVersion(String version) {
        return repository.fetchAppVersion(version);
    }

    public Observable<File> downloadApp(String url) {
        // Each kind of download uses a fixed file name: every app download is named "Warman.apk"
        // and every firmware download "Dfu.zip".
        return repository.downloadFile(url, "Warman.apk");
    }

    public Observable<File> downloadFirmware(String url) {
        return repository.downloadFile(url, "Dfu.zip");
    }
}
