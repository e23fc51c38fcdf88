/*
 * Builds the packet that asks the device to enter DFU mode and turns the device's answer into a
 * DfuFlag event on RxBus. The shared instance comes from the static allocatePacket, which creates
 * it on first use.
 */
package com.dralaren.warman.data.bluetooth.command;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;
import com.dralaren.warman.data.bluetooth.command.model.DfuFlag;
import com.dralaren.warman.utils.bus.RxBus;

public class DFUCmd extends PacketCommand {
    //Dfu开启状态
    public static final byte DFU_MODE_START = 1;
    //Dfu关闭状态
    public static final byte DFU_MODE_STOP = 0;
    public static final byte DFU_STATE_1 = 1;
    public static final byte DFU_STATE_2 = 2;
    public static final byte DFU_STATE_3 = 3;
    private static DFUCmd instance;
    //Dfu数据
    public final static byte[] DFU_PAYLOAD = new byte[] {
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA,
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA,
            (byte) 0x55, (byte) 0x55, (byte) 0xAA, (byte) 0xAA
    };

    /**
     * Returns the shared instance rather than a packet; synchronized so concurrent first calls
     * cannot create two.
     */
    public synchronized static DFUCmd allocatePacket() {
        if (instance == null) {
            instance = new DFUCmd();
        }
        return instance;
    }

    // 封装蓝牙Dfu命令(类型/命令/数据)
    public byte[] buildDfuCmd() {
        // Message type 0x01, command DFU_STATE_1, twelve-byte payload.
        return this.buildPacketWithPayload((byte) 0x01, DFU_STATE_1, DFU_PAYLOAD);
    }

    /**
     * Posts a flag with enabled set to true on every call; the bytes in data are not read.
     */
    public void handleDfuResponse(byte[] data) {
        DfuFlag flag = new DfuFlag();
        flag.enabled = true;

        RxBus.getInstance().post(flag);
    }
}
