/*
 * Decodes sleep frames from the device, steers the sync sequence by posting bus events, and builds
 * the sleep command frames. onReceive stores the key byte, then processPacket branches on byte 3.
 * Zero means a status reply that moves the sync to its next stage. Non-zero means a data frame
 * whose byte 2 selects the start or the save part of a sleep record. The record and the started
 * flag live in the singleton and carry over between frames, so a save part is posted only if some
 * start part has set a non-zero duration.
 */
package com.dralaren.warman.data.bluetooth.command.healthy;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.bluetooth.ByteUtils;
import com.dralaren.warman.data.bluetooth.command.base.HealthyDataCmd;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.SettingEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

/**
 * 睡眠数据解析
 */
public class Sleep extends HealthyDataCmd {
    private static final int PAYLOAD_LENGTH = 10;
    private static final int DATA_OFFSET_A = 2;
    private static final int DATA_OFFSET_B = 2;
    private static Sleep instance;
    /**
     * Filled across two frames; its duration stays 0 until a start frame is parsed.
     */
    SleepRecord2 sleepRecord = new SleepRecord2();
    private byte lastCommandType = 0;
    private boolean hasStarted = false;
    private boolean autoUpload = false;
    private String syncDate;


    boolean valid = true;

    private Sleep() {
    }


    private byte getMode(byte[] data) {
        return data[2];
    }

    public boolean isTerminalMode(byte[] data) {
        return (getMode(data) == 0 || getMode(data) == 1);
    }

    /**
     * Call this rather than processPacket directly, because processPacket reads the key stored
     * here.
     */
    public void onReceive(byte[] data) {
        lastCommandType = getSubType(data);
        processPacket(data);
    }

    public void processPacket(byte[] data) {
        Logger.error(data.length + "");
        // Needs at least 4 bytes; data frames need at least 14, because 10 payload bytes are
        // copied from index 4.
        if (data[3] == 0) {
            // A status reply with mode byte 1 marks the history stage as begun; the flag is
            // cleared only when a data frame arrives.
            if (lastCommandType == SUB_STATUS&&data[2]==1) {
                hasStarted = true;
            }
            switch (lastCommandType) {
                case SUB_FINISH:
                    // Finish reply: ends the sync if today's date is already stored, and otherwise
                    // starts sport history.
                    if (isUploadedToday()) {
                        Logger.error("2");
                        RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_END));
                    } else {
                        Logger.error("3");
                        RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_SPORT_HIS_START));
                    }
                    break;
                case SUB_STATUS:
                    if (hasStarted) {
                        // Storing today's date here is what makes a later finish reply end the
                        // sync at once.
                        UserPrefs.getInstance().setToday(DateUtils.getToday());
                        RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_END));
                    } else {
                        RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_SLEEP_HIS_START));
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (data[3] == 0) {
                hasStarted = true;
            } else {
                hasStarted = false;
                byte[] bytes = new byte[10 + 6];
                // Copies frame bytes 4 to 13 into the buffer, which leaves its last six bytes
                // zero.
                System.arraycopy(data, DATA_OFFSET_B + DATA_OFFSET_B, bytes, 0, PAYLOAD_LENGTH);
                if (getMode(data) == SUB_START) {
                    // Start part: a two-byte year, then month, day, hour and minute, then a
                    // two-byte sleep length in minutes at buffer index 6.
                    int year = ByteUtils.toInt(bytes, 0, 2);
                    int month = ByteUtils.toUnsigned(bytes[2]);
                    int day = ByteUtils.toUnsigned(bytes[3]);
                    int hour = ByteUtils.toUnsigned(bytes[4]);
                    int min = ByteUtils.toUnsigned(bytes[5]);

                    int totalSleepMinutes = ByteUtils.toInt(bytes, 6, 2);
                    Logger.info("parse sleep data endtime :" + min + ", totalsleepminues:" + totalSleepMinutes);
                    // Example: hour 7 and min 30 give minute-of-day 450. The start time is the end
                    // time minus totalSleepMinutes.
                    String endTime = DateUtils.formatMinutes(hour * 60 + min);
                    String startTime = DateUtils.subtractMinutes(endTime, totalSleepMinutes);
                    sleepRecord.setDuration(totalSleepMinutes);
                    sleepRecord.setUserId(DateUtils.formatYmd(year, month, day));
                    sleepRecord.setRemark(endTime);
                    sleepRecord.setType(startTime);
                    Logger.error("睡眠解析1");
                } else if (getMode(data) == SUB_SAVE) {
                    // Save part: score from buffer bytes 3-4 and quality from 5-6, which are frame
                    // bytes 7-10.
                    int score = ByteUtils.toInt(bytes, 3, 2);
                    int quality = ByteUtils.toInt(bytes, 5, 2);
                    sleepRecord.setQuality(quality);
                    sleepRecord.setScore(score);
                    Logger.error("存储完成");
                    // Posts only when a start part has filled the duration.
                    if (sleepRecord.getDuration() != 0) {
                        RxBus.getInstance().post(new SettingEvent(2, sleepRecord));

                    }
                }
            }
        }
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    /**
     * Compares the stored upload date string with today's.
     */
    private boolean isUploadedToday() {
        String today = DateUtils.getToday();
        String uploadDate = UserPrefs.getInstance().getToday();

        return uploadDate.equals(today);
    }

    /**
     * The overridden two-byte builder puts the code at the key position, giving [0x08, 0x04, 0x01,
     * zeros].
     */
    public byte[] buildStartRequest() {
        return buildPacket(CMD_SLEEP_SETTING, SUB_START);
    }

    public byte[] buildStopRequest() {
        return buildPacket(CMD_SLEEP_SETTING, SUB_SAVE);
    }

    public byte[] buildSetOption(byte b) {
        // Gives [0x08, 0x04, 0x03, b, zeros].
        return buildSubPacket(CMD_SLEEP_SETTING, new byte[]{SUB_DELETE, b});
    }

    public byte[] buildHistoryStart() {
        return buildPacket(CMD_SLEEP_HISTORY, SUB_START);
    }

    public byte[] buildHistoryStop() {
        return buildPacket(CMD_SLEEP_HISTORY, SUB_SAVE);
    }

    public byte[] buildHistorySetOption(byte b) {
        return buildSubPacket(CMD_SLEEP_HISTORY, new byte[]{SUB_DELETE, b});
    }

    public static synchronized Sleep getInstance() {
        if (null == instance) {
            instance = new Sleep();
        }
        return instance;
    }

    public boolean isBusy() {
        return false;
    }
}
