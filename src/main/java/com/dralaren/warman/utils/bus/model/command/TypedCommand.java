/*
 * Wraps a packet array; getType reads index 2 directly, so the array needs at least three bytes.
 */
package com.dralaren.warman.utils.bus.model.command;

public class TypedCommand extends ByteCommand {
    public TypedCommand(byte[] data) {
        super(data);
    }

    /**
     * 数据包的第 3 个字节
     */
    public byte getType() {
        return data[2];
    }
}
