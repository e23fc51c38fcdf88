package com.dralaren.warman.utils.bus.model.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

public abstract class ByteCommand {
    /**
     * Stores the caller's array reference. Head and tail are read through PacketCommand.
     */
    protected byte[] data;

    public ByteCommand(byte[] data) {
        this.data = data;
    }

    public byte getHead() {
        return PacketCommand.getType(data);
    }

    public byte getTail() {
        return PacketCommand.getSubType(data);
    }

    public byte[] getData() {
        return data;
    }
}
