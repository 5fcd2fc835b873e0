/*
 * Converts between long values and big-endian byte arrays used in command building.
 */
package com.belmerix.ble.bgm.belmerix.utils;

public class ByteUtils {
    /**
     * Always returns eight bytes, most significant first, so 0x0102 becomes 00 00 00 00 00 00 01
     * 02.
     */
    public static byte[] longToBytes(long x) {
        byte[] buffer = new byte[8];
        buffer[0] = (byte) ((x >> 56) & 0xFF);
        buffer[1] = (byte) ((x >> 48) & 0xFF);
        buffer[2] = (byte) ((x >> 40) & 0xFF);
        buffer[3] = (byte) ((x >> 32) & 0xFF);
        buffer[4] = (byte) ((x >> 24) & 0xFF);
        buffer[5] = (byte) ((x >> 16) & 0xFF);
        buffer[6] = (byte) ((x >> 8) & 0xFF);
        buffer[7] = (byte) (x & 0xFF);
        return buffer;
    }

    /**
     * Reads only bytes[0] to bytes[5] as a 48-bit big-endian value, so the array needs at least
     * six bytes. For example, 00 00 00 00 01 02 gives 258.
     */
    public static long bytesToLong(byte[] bytes){
        //無號
        return  (((long) bytes[0] & 0xFF) << 40) |
                (((long) bytes[1] & 0xFF) << 32) |
                (((long) bytes[2] & 0xFF) << 24) |
                (((long) bytes[3] & 0xFF) << 16) |
                (((long) bytes[4] & 0xFF) << 8) |
                (((long) bytes[5] & 0xFF));
    }
}
