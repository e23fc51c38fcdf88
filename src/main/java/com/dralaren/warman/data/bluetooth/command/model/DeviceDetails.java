/*
 * Seven public int fields and no logic; each reads 0 until assigned.
 */
package com.dralaren.warman.data.bluetooth.command.model;

/**
 * 设备详细信息, 由GetInfoCmd解析
 */
public class DeviceDetails {
    public int valueAt0;
    public int valueAt2;
    public int valueAt3;
    public int valueAt4;
    public int valueAt5;
    public int valueAt6;
    public int valueAt7;
}
