/*
 * Holds seven public int fields with no logic; each stays 0 until set.
 */
package com.dralaren.warman.data.bluetooth.command.model;

/**
 * 设备基本信息, GetInfoCmd解析后通过RxBus发出
 */
public class BasicInfo {
    public int deviceId;
    public int firmwareVersion;
    public int valueAt3;
    public int valueAt4;
    public int voltage;
    public int valueAt6;
    public int valueAt2Copy;
}
