/*
 * Singleton that builds the two outgoing sync replies: a report frame carrying a key and value,
 * and an acknowledgement frame.
 */
package com.dralaren.warman.data.bluetooth.command.healthy;

import com.dralaren.warman.data.bluetooth.command.base.HealthyDataCmd;

public class HealthySyncSuccess extends HealthyDataCmd {

    private static HealthySyncSuccess instance;

    private HealthySyncSuccess() {
    }

    public static synchronized HealthySyncSuccess getInstance() {
        if (null == instance) {
            instance = new HealthySyncSuccess();
        }
        return instance;
    }

    public byte[] buildResponse(byte key, byte value) {
        return buildSubPacket(SUB_REPORT,new byte[] {key, value});
    }

    public byte[] buildSuccess() {
        // Goes through the overridden two-byte builder, giving [0x08, 0xEE, 0x00] followed by
        // zeros.
        return buildPacket(CMD_SYNC_ACK,(byte)0x0);
    }


}
