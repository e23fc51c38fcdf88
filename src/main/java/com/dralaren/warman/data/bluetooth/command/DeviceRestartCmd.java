/*
 * Builds the restart packet (type 0xF0, command RESTART_TYPE_1, twelve-byte payload) and reads the
 * status byte out of the device's reply. One lazily created instance is shared through
 * getInstance.
 */
package com.dralaren.warman.data.bluetooth.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

/**
 * 消息TYPE类型0xF0：
 * F0:重启  数据:0x55 55 AA AA 55 55 AA AA 55 55 AA AA
 */
public class DeviceRestartCmd extends PacketCommand {

    public static final byte RESTART_TYPE_1 = 0x01;
    public static final byte RESTART_TYPE_0 = 0x00;
    public static final byte RESTART_SUB_0 = 0x00;

    public static final byte RESTART_TYPE_2 = 0x02;
    public static final byte RESTART_TYPE_3 = 0x03;

    private static final byte[] restartPayload = null;
    private static DeviceRestartCmd instance;

    /**
     * Offset of the status byte inside a reply payload.
     */
    private static final int PAYLOAD_INDEX_STATUS = 2;

    public static final byte[] RESTART_PAYLOAD = new byte[] {
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA,
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA,
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA
    };

    public byte[] allocatePacket() {
        return this.buildPacketWithPayload((byte) 0xF0, RESTART_TYPE_1, RESTART_PAYLOAD);
    }

    /**
     * Needs a payload of at least three bytes; a shorter one makes the index throw.
     */
    public byte parseRestartResult(byte[] payload) {
        return payload[PAYLOAD_INDEX_STATUS];
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized DeviceRestartCmd getInstance() {
        if (instance == null) {
            instance = new DeviceRestartCmd();
        }
        return instance;
    }

}
