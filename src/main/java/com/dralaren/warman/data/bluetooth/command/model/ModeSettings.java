/*
 * Input for SettingsCmd.buildModeCmd, which writes mode and intensity as raw bytes, duration as
 * four bytes, and hour and minute as one byte each.
 */
package com.dralaren.warman.data.bluetooth.command.model;

public class ModeSettings {
    public static final byte MODE_LEVEL_1 = 0x01;
    public static final byte MODE_LEVEL_2 = 0x02;
    public static final byte MODE_LEVEL_3 = 0x03;

    public static final byte MODE_ON = 0x01;
    public static final byte MODE_OFF = 0x00;

    public byte mode = MODE_OFF;

    public byte intensity;

    public int duration;
    public int hour;
    public int minute;

    /**
     * Only duration is supplied; hour and minute start at 0, mode at MODE_OFF and intensity at 0.
     */
    public ModeSettings(int duration) {
        this.duration = duration;
        minute = 0;
        hour = 0;
    }
}
