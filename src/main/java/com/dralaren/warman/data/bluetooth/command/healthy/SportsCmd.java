/*
 * Decodes sport frames from the device into a daily summary and per-slot records, posts them on
 * the bus, and builds the sport command frames. onReceive stores the key byte, then sends header
 * frames to parseSummary and every other frame to parseRecords. A mode-1 header sets the date that
 * later summaries and records are labelled with. Status replies, where byte 3 is zero, advance the
 * sync by posting its next stage.
 */
package com.dralaren.warman.data.bluetooth.command.healthy;

import com.dralaren.warman.data.bluetooth.ByteUtils;
import com.dralaren.warman.data.bluetooth.command.base.HealthyDataCmd;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.SettingEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据解析
 */
public class SportsCmd extends HealthyDataCmd {
    private static final int BUFFER_SIZE = 16;
    private static final int RECORD_SIZE = 5;
    private static final int HEADER_LENGTH = 2;
    private static SportsCmd instance;
    private List<WarmRecord2> sportItems = new ArrayList<>();
    /**
     * One instance is reused and posted for each totals header until reset replaces it.
     */
    private SportRecord summary = new SportRecord();
    private byte lastSubType;
    private String sportDate;
    private int year = 2016;
    private int month = 1;
    private int day = 1;
    private int totalSteps = 0;
    private int totalCalories = 0;
    private int totalDistance = 0;
    private int totalDuration = 0;
    private int startTime = 0;
    private int pace = 15;
    private int heartRate = 0;
    private int recordCount = 0;
    private int pageIndex = 0;
    private boolean historyStarted;
    private boolean ready = false;

    private SportsCmd() {
    }

    private byte getMode(byte[] data) {
        return data[2];
    }

    public boolean isHeaderPacket(byte[] data) {
        byte type = getMode(data);
        // Requires mode 1 or 2, a non-zero byte 3, and more than 13 bytes, which is what the
        // mode-1 copy of 10 bytes from index 4 needs.
        return (type == 1 || type == 2) && data.length > 13&&data[3]!=0;
    }

    public void onReceive(byte[] data) {
        lastSubType = getSubType(data);
        Logger.error(ByteUtils.toUnsigned(lastSubType) + "key");


        if (isHeaderPacket(data)) {
            parseSummary(data);
        } else {
            parseRecords(data);
        }

    }

    private void parseSummary(byte[] data) {

        // A new header clears the history flag set by an earlier detail reply.
        historyStarted = false;
        byte[] bs = new byte[16];
        if (getMode(data) == 1) {
            // Date header: a two-byte year, month, day, a two-byte start time, then pace, heart
            // rate and record count.
            System.arraycopy(data, HEADER_LENGTH + HEADER_LENGTH, bs, 0, 10);

            year = ByteUtils.toInt(bs, 0, 2);
            month = ByteUtils.toUnsigned(bs[2]);
            day = ByteUtils.toUnsigned(bs[3]);
            startTime = ByteUtils.toInt(bs, 4, 2);
            pace = ByteUtils.toUnsigned(bs[6]);
            heartRate = ByteUtils.toUnsigned(bs[7]);
            recordCount = ByteUtils.toUnsigned(bs[8]);

            sportDate = DateUtils.formatYmd(year, month, day);
            Logger.error(sportDate);

        } else if (getMode(data) == 2) {

            // Totals header: four four-byte values, which need a full 20-byte frame.
            System.arraycopy(data, HEADER_LENGTH + HEADER_LENGTH, bs, 0, 16);
            totalSteps = ByteUtils.toInt(bs, 0, 4);
            totalCalories = ByteUtils.toInt(bs, 4, 4);
            totalDistance = ByteUtils.toInt(bs, 8, 4);
            totalDuration = ByteUtils.toInt(bs, 12, 4);
            // Labelled with the date from the last mode-1 header.
            summary.setId(sportDate);
            summary.setCalories(totalCalories);
            summary.setDuration(totalDuration);
            summary.setSteps(totalSteps);
            summary.setDistance(totalDistance);
            RxBus.getInstance().post(new SettingEvent(0, summary));

        }

    }

    public void parseRecords(byte[] data) {
        // Status reply: a summary reply starts today's sleep stage, and a detail reply with mode
        // byte 1 sets the history flag.
        if (data[3] == 0) {
            if (lastSubType == SUB_SUMMARY) {
                RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_SLEEP_TODAY_START));
            }
            if (lastSubType == SUB_DETAIL&&data[2]==1) {
                historyStarted = true;
            }
            // Only short detail replies choose the next stage: sleep history if the flag was set,
            // and sport history otherwise.
            if (lastSubType == SUB_DETAIL&&data.length<8)
            {
                if (historyStarted) {
                    RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_SLEEP_HIS_START));
                } else {
                    Logger.error("STATUS_SPORT_HIS_START");
                    RxBus.getInstance().post(new SyncStatus(SyncStatus.STATUS_SPORT_HIS_START));
                }
            }
            return;
        } else {
            // Mode byte 3 is page 0. For example, mode 5 gives page 2, whose three records get
            // indexes 6, 7 and 8.
            int number = ByteUtils.toUnsigned(getMode(data)) - 3;
            byte[] bs = new byte[15];
            System.arraycopy(data, HEADER_LENGTH + HEADER_LENGTH, bs, 0, 15);


            for (int i = 0; i < 3; i++) {
                byte[] record = new byte[RECORD_SIZE];
                System.arraycopy(bs, i * RECORD_SIZE, record, 0, RECORD_SIZE);
                // each 5-byte record packs 2 + 12 + 4 + 10 + 12 bits
                int type = record[0] & 0b00000011;
                // Example: record[0] = 0x05 and record[1] = 0x01 give type 1 and steps (0x04 >> 2)
                // + (0x01 << 6) = 65.
                int steps = ((record[0] & 0b11111100) >> 2) + ((record[1] & 0b00111111) << 6);
                int dis = ((record[1] & 0b11000000) >> 6) + ((record[2] & 0b00000011) << 2);
                int ca = ((record[2] & 0b11111100) >> 2) + ((record[3] & 0b00001111) << 6);
                int dur = ((record[3] & 0b11110000) >> 4) + ((record[4] & 255) << 0x4);

                Logger.debug("解析数组" + type + "-----" + steps + "---" + dis + "----" + ca + "----" + dur);

                // Records with all four counts zero are skipped; the type bits play no part in
                // that check.
                if (!(steps == 0 && dis == 0 && ca == 0 && dur == 0))
                    RxBus.getInstance().post(new SettingEvent(1, new WarmRecord2(sportDate + "-" + (number * 3 + i), sportDate, null, null, steps, ca, dur, dis, null)));

            }
        }

    }

    /**
     * Clears the per-day date, counters, record list and summary.
     */
    private void reset() {
        sportDate = "";
        recordCount = 0;
        pageIndex = 0;
        summary = new SportRecord();
        sportItems.clear();
    }

    public boolean isBusy() {
        return false;
    }

    /**
     * Goes through the overridden builder, giving [0x08, 0x03, 0x01, zeros].
     */
    public byte[] buildStartRequest() {
        return buildPacket(CMD_SPORT_SETTING, SUB_START);
    }

    public byte[] buildStopRequest() {
        return buildPacket(CMD_SPORT_SETTING, SUB_SAVE);
    }

    public byte[] buildSetOption(byte arg) {
        // Gives [0x08, 0x03, 0x03, arg, zeros].
        return buildSubPacket(CMD_SPORT_SETTING, new byte[]{SUB_DELETE, arg});
    }

    public byte[] buildHistoryStart() {
        return buildPacket(CMD_SPORT_HISTORY, SUB_START);
    }

    public byte[] buildHistoryStop() {
        return buildPacket(CMD_SPORT_HISTORY, SUB_SAVE);
    }

    public byte[] buildHistorySetOption(byte arg) {
        return buildSubPacket(CMD_SPORT_HISTORY, new byte[]{SUB_DELETE, arg});
    }

    public static synchronized SportsCmd getInstance() {
        if (null == instance) {
            instance = new SportsCmd();
        }
        return instance;
    }

}
