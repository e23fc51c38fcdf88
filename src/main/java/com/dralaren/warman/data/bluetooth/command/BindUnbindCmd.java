/*
 * Builds the bind and unbind packets for the device and reads the status byte from its reply, all
 * through one lazily created shared instance. Both packets use message type 0x04 and differ only
 * in command byte and four-byte payload.
 */
package com.dralaren.warman.data.bluetooth.command;

import android.os.Build;

import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;

/**
 * 绑定解绑命令
 */

public class BindUnbindCmd extends PacketCommand {
    //绑定状态
    public static final byte BIND_STATUS = (byte)0x13;
    //解绑状态
    public static final byte UNBIND_STATUS = (byte)0x12;
    //绑定响应
    public static final byte BIND_RESPONSE = (byte)0x15;
    //解绑响应
    public static final byte UNBIND_RESPONSE = (byte)0x14;

    private static BindUnbindCmd instance;

    private static final byte SUB_TYPE_ZERO = 0x00;

    private static final byte SUB_TYPE_ONE = 0x01;

    private static final byte SUB_TYPE_TWO = 0x02;

    //绑定数据
    private static final byte[] BIND_PAYLOAD = new byte[] {
            SUB_TYPE_TWO, (byte) Build.VERSION.SDK_INT, (byte) 0x55, (byte) 0xAA
    };
    //解绑数据
    private static final byte[] UNBIND_PAYLOAD = new byte[] {
            (byte) 0x55, (byte) 0xAA, (byte) 0x55, (byte) 0xAA
    };

    private BindUnbindCmd() {}

    /**
     * Bind request: command SUB_TYPE_ONE with BIND_PAYLOAD, whereas unbind uses SUB_TYPE_TWO with
     * UNBIND_PAYLOAD.
     */
    public byte[] allocatePacket() {
        return this.buildPacketWithPayload((byte) 0x04, SUB_TYPE_ONE, BIND_PAYLOAD);
    }

    public byte[] buildUnbindCmd() {
        return  this.buildPacketWithPayload((byte) 0x04, SUB_TYPE_TWO, UNBIND_PAYLOAD);
    }
    // 获取状态成功还是失败
    public byte parseBindResult(byte[] payload) {
        return payload[2] ;
    }

    /**
     * Synchronized so that threads racing on the first call still receive the same instance.
     */
    public static synchronized BindUnbindCmd getInstance() {
        if (instance == null) {
            instance = new BindUnbindCmd();
        }
        return instance;
    }

}
