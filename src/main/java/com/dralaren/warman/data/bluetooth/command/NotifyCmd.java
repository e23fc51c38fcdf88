/*
 * Builds the two notification switch packets, both message type 0x05 with a single data byte:
 * disabling sends command 0x01 with 0x00, enabling sends command 0x02 with 0x01. The shared
 * instance comes from the static allocatePacket.
 */
package com.dralaren.warman.data.bluetooth.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

public class NotifyCmd extends PacketCommand {
    private static NotifyCmd instance;

    public static final byte NOTIFY_TYPE_1 = 0x01;
    public static final byte NOTIFY_TYPE_2 = 0x02;

    private NotifyCmd() {
    }

    public static synchronized NotifyCmd allocatePacket() {
        if (instance == null) {
            instance = new NotifyCmd();
        }

        return instance;
    }

    public byte[] buildNotifyDisable() {
        return this.buildPacket((byte) 0x05,NOTIFY_TYPE_1,(byte) 0x00);
    }

    public byte[] buildNotifyEnable() {
        return this.buildPacket((byte) 0x05,NOTIFY_TYPE_2,(byte) 0x01);
    }

}
