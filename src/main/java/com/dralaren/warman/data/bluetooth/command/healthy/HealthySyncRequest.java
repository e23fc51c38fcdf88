/*
 * Lazily created singleton that builds the read request frame [0x08, SUB_READ, key, value], with
 * the rest zeroed.
 */
package com.dralaren.warman.data.bluetooth.command.healthy;

import com.dralaren.warman.data.bluetooth.command.base.HealthyDataCmd;

public class HealthySyncRequest extends HealthyDataCmd {

    private static HealthySyncRequest instance;

    private HealthySyncRequest() {
    }

    public static synchronized HealthySyncRequest getInstance() {
        if (null == instance) {
            instance = new HealthySyncRequest();
        }
        return instance;
    }

    public byte[] buildRequest(byte key, byte value) {
        // The key and value land at indexes 2 and 3.
        return buildSubPacket(SUB_READ, new byte[] {key, value});
    }

}
