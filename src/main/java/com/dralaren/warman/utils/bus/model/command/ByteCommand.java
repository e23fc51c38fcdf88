package com.dralaren.warman.utils.bus.model.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

public abstract class ByteCommand {
    /**
     * Stores the caller's array reference. Type and subtype are read through PacketCommand.
     */
    protected byte[] data;

    public ByteCommand(byte[] data) {
        this.data = data;
    }

    public byte getCommandType() {
        return PacketCommand.getType(data);
    }

    public byte getSubType() {
        return PacketCommand.getSubType(data);
    }

    public byte[] getData() {
        return data;
    }
}
