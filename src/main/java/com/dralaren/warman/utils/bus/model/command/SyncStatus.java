/*
 * Carries one int code for a step of data transfer. The constants mark starts and ends for today's
 * and historical sport and sleep data, plus success and overall end codes.
 */
package com.dralaren.warman.utils.bus.model.command;

/**
 * 用于记录下位机历史数据传输过程
 */
public class SyncStatus {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SPORT_TODAY_END = 1;
    public static final int STATUS_SPORT_TODAY_START = 2;
    public static final int STATUS_SLEEP_TODAY_END = 3;
    public static final int STATUS_SLEEP_TODAY_START = 4;
    public static final int STATUS_SPORT_HIS_START = 5;
    public static final int STATUS_SPORT_HIS_END = 6;
    public static final int STATUS_SLEEP_HIS_START = 7;
    public static final int STATUS_SLEEP_HIS_END = 8;
    public static final int STATUS_END = 9;
    public static final int STATUS_END_ALL = 10;
    public static final int STATUS_SLEEP_HIS_END_ALL = 11;
    /**
     * Any int is accepted, and nothing ties it to the constants above.
     */
    private int code;

    public SyncStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
