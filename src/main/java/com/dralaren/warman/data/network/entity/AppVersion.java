package com.dralaren.warman.data.network.entity;

/**
 * The latest app version (user/appversion, versions/compares).
 */
public class AppVersion {

    private String formatVersion;

    public String getFormatVersion() {
        return formatVersion;
    }
}
