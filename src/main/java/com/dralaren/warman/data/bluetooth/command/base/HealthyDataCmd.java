/*
 * Base for the health-data commands. It pins the frame type byte to CMD_HEALTH_DATA and maps a
 * command code to the sport or sleep handler singleton. Its two-byte buildPacket overrides the
 * base one, so a subclass calling buildPacket(code, sub) passes its code as the key byte, and
 * every frame it builds goes out as [0x08, key, payload...].
 */
package com.dralaren.warman.data.bluetooth.command.base;

import com.dralaren.warman.data.bluetooth.command.healthy.Sleep;
import com.dralaren.warman.data.bluetooth.command.healthy.SportsCmd;

public abstract class HealthyDataCmd extends PacketCommand {
    public final static byte CMD_SYNC_ACK    = (byte) 0xEE;
    public final static byte SUB_SET_VALUE   = (byte)0x02;
    public final static byte SUB_QUERY  	     = (byte)0x00;
    public final static byte SUB_ENABLE  	     = (byte)0x01;
    /**
     * Several sub-codes share values: SUB_START, SUB_ENABLE, SUB_READ and SUB_ON are all 1, and
     * SUB_SAVE, SUB_REPORT and SUB_SET_VALUE are all 2. A received byte alone cannot tell them
     * apart.
     */
    public static final byte SUB_START 				= (byte) 0x01;
    public static final byte SUB_SAVE 				= (byte) 0x02;
    public static final byte SUB_DELETE 			= (byte) 0x03;




    public static final byte SUB_REPORT 	= 0x02;
    public final static byte SUB_READ  	     = 0x01;
    public final static byte MARKER_55       = 0x55;
    public static final byte SUB_NONE = (byte) 0xFF;
    public static final byte SUB_ON   =  (byte)0x00 + SUB_ENABLE;
    public static final byte SUB_SUMMARY 			= (byte) 0x03;
    public static final byte SUB_DETAIL 			= (byte) 0x05;

    public static final byte SUB_FINISH 			= (byte) 0x04;
    public static final byte SUB_STATUS 			= (byte) 0x06;

    /**
     * Returns the shared instance for the sport and sleep setting and history codes (3 to 6), and
     * null for any other value, so callers must check for null.
     */
    public static HealthyDataCmd fromType(int type) {
        switch (type) {
            case CMD_SPORT_SETTING:
            case CMD_SPORT_HISTORY:
                return SportsCmd.getInstance();
            case CMD_SLEEP_SETTING:
            case CMD_SLEEP_HISTORY:
                return Sleep.getInstance();
        }
        return null;
    }

    @Override
    protected byte[] buildPacket(byte key, byte value) {
        return buildPacket(CMD_HEALTH_DATA, key, value);
    }

    /**
     * @param value Value's length <= {@link #FRAME_DATA_LENGTH}
     */
    @SuppressWarnings("SameParameterValue")
    protected byte[] buildSubPacket(byte key, byte[] value) {
        return buildPacketWithPayload(CMD_HEALTH_DATA, key, value);
    }


}
