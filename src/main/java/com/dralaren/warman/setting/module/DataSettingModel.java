/*
 * Reads and writes the device details that the settings screen shows, namely the bluetooth address
 * and the firmware version, all through UserPrefs and through one lazily created shared instance.
 */
package com.dralaren.warman.setting.module;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;

public class DataSettingModel {
    private static DataSettingModel instance;

    private final UserPrefs preferences;
    private final NetworkRepository repository;

    private DataSettingModel(UserPrefs preferences, NetworkRepository repository) {
        this.preferences = preferences;
        this.repository = repository;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static DataSettingModel getInstance() {
        if (instance == null) {
            instance = new DataSettingModel(UserPrefs.getInstance(), NetworkRepository.getInstance());
        }
        return instance;
    }

    /**
     * Clearing writes an empty string, not null, to the address preference.
     */
    public void clearDeviceAddress() {
        preferences.setBluetoothAddress("");
    }

    public String getDeviceAddress() {
        return preferences.getBluetoothAddress();
    }

    public String getFirmwareVersion() {
        return preferences.getVersion();
    }

    /**
     * The version is kept as its decimal string in the version preference, e.g. 3 becomes "3".
     * getFirmwareVersion reads the same key back.
     */
    public void saveFirmwareVersion(int version) {
        preferences.setVersion(String.valueOf(version));
    }
}
