/*
 * Wraps a packet array; isValid returns PacketCommand.isHealthDataPacket applied to that same
 * array.
 */
package com.dralaren.warman.utils.bus.model.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

public class CheckCommand extends ByteCommand {
    public CheckCommand(byte[] data) {
        super(data);
    }

    public boolean isValid() {
        return PacketCommand.isHealthDataPacket(data);
    }
}
