/*
 * Builds and reads fixed 20-byte frames whose byte 0 is a type and byte 1 a key; any byte not
 * written stays zero. Each builder allocates a fresh zero-filled array and writes the type and
 * key. It then writes either one value byte at index 2 or a payload copied from index 2 on.
 * getType and getSubType return -1 instead of failing when given null.
 */
package com.dralaren.warman.data.bluetooth.command.base;

/**
 * 数据帧总长度{@value #PACKET_LENGTH}，其中{@code CMD：1字节；Key：1字节；VALUE: 剩余部分}<br/>
 */
public abstract class PacketCommand {
    private static final byte INVALID_BYTE = -1;

    /**
     * Room left for the value after the type and key bytes: 20 - 2 = 18.
     */
    public static final int FRAME_DATA_LENGTH     = 18;
    public static final int PACKET_LENGTH         = 20;
    public static final byte CMD_SYNC_REQUEST       = (byte) 0x01;
    public static final byte CMD_SYNC_RESPONSE 	 	  = (byte) 0x02;
    public static final byte CMD_SPORT_SETTING  	 = 0x03;
    public static final byte CMD_SLEEP_SETTING   	 = 0x04;
    public static final byte CMD_SPORT_HISTORY        = 0x05;
    public static final byte CMD_SLEEP_HISTORY        = 0x06;
    public static final byte CMD_SYNC_NOTICE   	 = 0x07;

    public static final byte CMD_HEALTH_DATA    	= 0x08;

    public final static byte FLAG_F0     		=	(byte) 0xF0;
    public final static byte FLAG_90      		= (byte) 0x90;

    public static final byte SUBTYPE_QUERY_20          = 0x20;
    public static final byte MARKER_AA            = (byte) 0xAA;

    public static final byte SUBTYPE_QUERY_21        = 0x21;

    protected static final int INDEX_FIRST = 0;
    protected static final int INDEX_SECOND = 1;

    protected byte[] buildPacket(byte type, byte key) {
        byte[] frame = allocatePacket();

        frame[INDEX_FIRST] = type;
        frame[INDEX_SECOND] = key;

        return frame;
    }

    protected byte[] buildPacket(byte type, byte key, byte value) {
        byte[] frame = allocatePacket();

        frame[INDEX_FIRST] = type;
        frame[INDEX_SECOND] = key;
        frame[2] = value;

        return frame;
    }

    protected byte[] buildPacketWithPayload(byte type, byte key, byte[] data) {
        byte[] frame = allocatePacket();

        frame[INDEX_FIRST] = type;
        frame[INDEX_SECOND] = key;
        // A payload longer than 18 bytes overruns the frame, and arraycopy throws
        // IndexOutOfBoundsException; a shorter one leaves the tail zero.
        System.arraycopy(data, 0, frame, 2, data.length);

        return frame;
    }

    private byte[] allocatePacket() {
        return new byte[PACKET_LENGTH];
    }

    /**
     * Null gives -1 from getType, so this reports false.
     */
    public static boolean isHealthDataPacket(byte[] data) {
        return getType(data) == CMD_HEALTH_DATA;
    }

    /**
     * Only null is mapped to -1; an empty array still throws on the index read, and getSubType
     * needs at least two bytes.
     */
    public static byte getType(byte[] data) {
        return null != data ? data[INDEX_FIRST] : INVALID_BYTE;
    }

    public static byte getSubType(byte[] data) {
        return null != data ? data[INDEX_SECOND] : INVALID_BYTE;
    }

    public static boolean matches(byte[] data, byte[] other) {
        if (null != data && null != other) {
            return false;
        }
        return false;
    }
}
