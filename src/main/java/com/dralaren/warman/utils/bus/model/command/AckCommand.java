/*
 * Wraps a packet array and inherits type and subtype decoding from ByteCommand.
 */
package com.dralaren.warman.utils.bus.model.command;

public class AckCommand extends ByteCommand {

    public AckCommand(byte[] data) {
        super(data);
    }
}
