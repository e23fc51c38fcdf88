/*
 * Input for SettingsCmd.buildParamCmd: level, distance, threshold and type each become one byte,
 * while flag is multiplied by 100 and mode is written as two bytes, both with their byte pair
 * swapped.
 */
package com.dralaren.warman.data.bluetooth.command.model;

public class ParamSettings {
    public static final int PARAM_ENABLED = 1;
    public static final int PARAM_DISABLED = 0;

    public int type;
    public int distance;

    public int level;
    public int threshold;
    public int flag;
    public int mode;

    public ParamSettings(int type, int distance, int level, int threshold, int flag, int mode) {
        this.type = type;
        this.distance = distance;
        this.level = level;
        this.threshold = threshold;
        this.flag = flag;
        this.mode = mode;
    }
}
