/*
 * Builds ignition packets under message type 0x90 and parses the device's check reply into a
 * FireCheckResult. Command 0x01 carries a one-byte on/off marker, 0x02 queries, and 0x03 starts a
 * run with five timing bytes. The shared instance comes from the static allocatePacket.
 */
package com.dralaren.warman.data.bluetooth.command;

import android.util.Log;

import com.dralaren.warman.data.bluetooth.ByteUtils;
import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;
import com.dralaren.warman.data.bluetooth.command.model.FireCheckResult;

/**
 * 点火命令
 */

public class FireCmd extends PacketCommand {
    private static FireCmd instance;

    public static final byte FIRE_MODE_1 = 0x01;
    public static final byte FIRE_MODE_2 = 0x02;
    public static final byte FIRE_MODE_3 = 0x03;

    public static final byte FIRE_HEADER_A = 0x55;
    public static final byte FIRE_HEADER_B = (byte)0xAA;

    public static final byte FIRE_SUB_0 = (byte) 0x00;
    public static final byte FIRE_SUB_1 = (byte) 0x01;

    public static synchronized FireCmd allocatePacket() {
        if (instance == null) {
            instance = new FireCmd();
        }

        return instance;
    }

    public static final byte FIRE_OFF = (byte) 0x00;

    /**
     * Same command as buildFireOff; only the data byte differs, 0x55 here and 0xAA there.
     */
    public byte[] buildFireOn() {
        return this.buildPacket((byte) 0x90, FIRE_MODE_1, FIRE_HEADER_A);
    }

    public byte[] buildFireOff() {
        return this.buildPacket((byte) 0x90, FIRE_MODE_1, FIRE_HEADER_B);
    }

    public byte[] buildFireQuery() {
        return this.buildPacket((byte) 0x90, FIRE_MODE_2);
    }

    /**
     * duration is scaled by ten before encoding, e.g. 30 becomes 300; values above 6553 scale past
     * what two bytes can hold.
     */
    public byte[] buildFireStart(int duration, int interval) {
        Log.i("zy","FireCmd start :" + duration + ","+interval );
        byte[] duration2Bytes = ByteUtils.intToBytes(duration*10, 2);
        byte[] interval2Bytes = ByteUtils.intToBytes(interval, 2);

        // r1, r2, r3, r4, r5
        // r1, r2 - duration
        // r3 - const 0x00
        // r4, r5 - interval
        byte[] payload = new byte[5];

        System.arraycopy(duration2Bytes, 0, payload, 0, 2);
        payload[2] = 0x00;
        System.arraycopy(interval2Bytes, 0, payload, 3, 2);

        return this.buildPacketWithPayload((byte) 0x90, FIRE_MODE_3, payload);
    }

    /**
     * Needs at least ten bytes. Bytes 6-7 are divided by ten and bytes 8-9 by sixty with integer
     * division, so raw 305 gives duration 30 and raw 125 gives 2 hours.
     */
    public FireCheckResult parseFireCheck(byte[] payload) {
        // payload[2]为0表示成功
        boolean ok = payload[2] == (byte) 0x00;
        int duration = ByteUtils.bytesToInt(payload, 6, 2) / 10 ;
        int hours= ByteUtils.bytesToInt(payload, 8, 2) / 60 ;
        Log.i("zy","FireCmd parseCheck :" + ok + "," + duration +","+ hours);
        return new FireCheckResult(
                duration, ok ,hours
        );
    }
}
