/*
 * Converts single bytes to unsigned ints, reads and writes multi-byte integers lowest byte first,
 * and renders byte arrays as hex; intToBytes followed by bytesToInt returns a non-negative value
 * that fits in the given length.
 */
package com.dralaren.warman.data.bluetooth;

/**
 * 字节转换工具, 多字节数值低位在前
 */
public class ByteUtils {

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static int bytesToInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            // Shifts the bytes read so far up and puts this one below them: {0x34, 0x12} with
            // length 2 gives 0x1234 (4660), and length 0 gives 0.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    public static int toInt(byte[] data, int offset, int length) {
        return bytesToInt(data, offset, length);
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Two uppercase digits per byte with no separator; a negative byte such as -1 prints
            // as FF.
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
