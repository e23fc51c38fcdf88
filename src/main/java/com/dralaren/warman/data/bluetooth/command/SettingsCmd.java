/*
 * Builds settings packets under message type 0x03, namely clock sync, mode write and parameter
 * write, each with an eight-byte payload, and checks the status byte of the reply. One lazily
 * created instance is shared via getInstance.
 */
package com.dralaren.warman.data.bluetooth.command;

import com.dralaren.warman.data.bluetooth.ByteUtils;
import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;
import com.dralaren.warman.data.bluetooth.command.model.ModeSettings;
import com.dralaren.warman.data.bluetooth.command.model.ParamSettings;

import java.util.GregorianCalendar;

public class SettingsCmd extends PacketCommand {
    private static final byte SETTINGS_ZERO = 0x00;

    private static final byte SETTINGS_ONE = 0x01;

    public static final byte SETTINGS_TIME_SYNC = 0x01;

    public static final byte SETTINGS_MODE_WRITE = 0x03;

    public static final byte SETTINGS_PARAM_WRITE = 0x10;

    public static final byte SETTINGS_ALT_17 = 0x11;

    private static SettingsCmd instance;

    public static final byte[] SETTINGS_PAYLOAD = new byte[18];

    private SettingsCmd() {
    }

    /**
     * Sends the phone's current local date and time: year in two bytes, then month, day, hour,
     * minute, second and weekday one byte each.
     */
    public byte[] allocatePacket() {

        byte[] payload = new byte[8];

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int year = calendar.get(GregorianCalendar.YEAR);
        // Calendar months are zero-based, so January's 0 becomes 1.
        int month = calendar.get(GregorianCalendar.MONTH) + 1;

        int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = calendar.get(GregorianCalendar.MINUTE);
        int second = calendar.get(GregorianCalendar.SECOND);
        // 周一为0, 周日为6
        int week = calendar.get(GregorianCalendar.DAY_OF_WEEK) - 2;
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so minus two maps Monday to 0 and Saturday to 5
        // and leaves Sunday at -1, which this turns into 6.
        week = week < 0 ? 6 : week;

        // Year bytes are copied in the order intToBytes returns them, unlike buildParamCmd, which
        // swaps its pairs.
        byte[] buff = ByteUtils.intToBytes(year, 2);
        payload[0] = buff[0];
        payload[1] = buff[1];
        payload[2] = ByteUtils.intToByte(month);
        payload[3] = ByteUtils.intToByte(day);
        payload[4] = ByteUtils.intToByte(hour);
        payload[5] = ByteUtils.intToByte(minute);
        payload[6] = ByteUtils.intToByte(second);
        payload[7] = ByteUtils.intToByte(week);

        return this.buildPacketWithPayload((byte) 0x03,
                SETTINGS_TIME_SYNC,
                payload);
    }

    /**
     * Payload: mode byte, duration in four bytes, intensity, then hour and minute one byte each.
     */
    public byte[] buildModeCmd(ModeSettings mode) {
        byte[] payload = new byte[8];
        payload[0] = mode.mode;
        byte[] buff = ByteUtils.intToBytes(mode.duration, 4);
        payload[1] = buff[0];
        payload[2] = buff[1];
        payload[3] = buff[2];
        payload[4] = buff[3];
        payload[5] = mode.intensity;
        payload[6] = ByteUtils.intToByte(mode.hour);
        payload[7] = ByteUtils.intToByte(mode.minute);

        return this.buildPacketWithPayload((byte) 0x03,
                SETTINGS_MODE_WRITE,
                payload);
    }

    public byte[] buildParamCmd(ParamSettings param) {
        byte[] payload = new byte[8];

        payload[0] = ByteUtils.intToByte(param.level);
        // flag is scaled by 100, e.g. 1 becomes 100, and its two bytes are written in reverse of
        // intToBytes's order; mode below is stored the same way.
        byte[] buff = ByteUtils.intToBytes(param.flag * 100, 2);
        payload[1] = buff[1];
        payload[2] = buff[0];
        payload[3] = ByteUtils.intToByte(param.distance);
        buff = ByteUtils.intToBytes(param.mode, 2);
        payload[4] = buff[1];
        payload[5] = buff[0];
        payload[6] = ByteUtils.intToByte(param.threshold);
        payload[7] = ByteUtils.intToByte(param.type);

        return this.buildPacketWithPayload((byte) 0x03,
                SETTINGS_PARAM_WRITE,
                payload);
    }

    /**
     * True only when the reply's third byte is zero; the payload needs at least three bytes.
     */
    public boolean parseSettingsResult(byte[] payload) {
        return payload[2] == SETTINGS_ZERO;
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized SettingsCmd getInstance() {
        if (instance == null) {
            instance = new SettingsCmd();
        }
        return instance;
    }
}
