package com.dralaren.warman.data.network.entity;

/**
 * The latest ring firmware: its version number, file path and release notes.
 */
public class DfuVersion {

    private String name;
    private String path;
    private String content;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return content;
    }
}
