/*
 * Wraps a packet array with no behaviour beyond ByteCommand's type and subtype accessors.
 */
package com.dralaren.warman.utils.bus.model.command;

public class DataCommand extends ByteCommand {

    public DataCommand(byte[] data) {
        super(data);
    }
}
