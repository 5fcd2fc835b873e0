package com.belmerix.ble.bgm.belmerix.utils;

/**
 * Formats raw meter packets for the BLE logs. dumpHexString writes each byte as two upper-case hex
 * digits separated by spaces, e.g. {0x2C, 0x01, 0xFF} gives "2C 01 FF". null gives "null" and an
 * empty array "".
 */
public class HexDump {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String dumpHexString(byte[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder(array.length * 3);
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            result.append(HEX_DIGITS[(array[i] >>> 4) & 0x0F]);
            result.append(HEX_DIGITS[array[i] & 0x0F]);
        }
        return result.toString();
    }
}
