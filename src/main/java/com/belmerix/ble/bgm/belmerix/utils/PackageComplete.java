/*
 * Validates framed meter replies. A reply starts with 0x4F, then a command byte equal to the
 * bitwise inverse of the request's, then a payload whose length is looked up by that byte, and
 * ends with a checksum. Separate checks cover multi-packet index and count, serial-number replies
 * that have only a checksum, and uid replies, whose expected length depends on the security class.
 * The shared length table is filled lazily on the first check or checkUid call.
 */
package com.belmerix.ble.bgm.belmerix.utils;

import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.security.BaseSecurity;
import com.belmerix.ble.bgm.belmerix.security.FullSecurity;
import com.belmerix.ble.bgm.belmerix.security.SoftSecurity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PackageComplete {
    private static final String TAG = "PackageComplete";
    private static final int BLE_STOP_BROADCAST = 1;
    /**
     * Filled once, on the first call to check or checkUid.
     */
    private static Map<String, Integer> mCommandMap = new HashMap<>();
    private static final int SAY_HELLO_TO_METER_LENGTH = 15;// CF
    private static final int METER_SN_LENGTH = 11;
    private static final int GET_RUID_TOTAL_AND_LAST_TRANSMISSION_LENGTH = 8;
    private static final int GET_TEN_ERROR_RECORD_FLAG = 1;
    private static final int WRITE_TIME_ZONE_LENGTH = 2;
    private static final int FIRMWARE_VERSION_LENGTH = 4;
    private static final int BRAND_NAME_LENGTH = 1;
    private static final int MODEL_NAME_LENGTH = 5;
    private static final int GET_FULL_SECURITY_ONE_RECORD_LENGTH = 18;
    private static final int METER_SETTING_LENGTH = 6;
    private static final int GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE = 0xA1;
    private static final int GET_FULL_SECURITY_EIGHT_RECORD_LENGTH = 130;
    private static final int WRITE_TARGET_RANGE_LENGTH = 5;
    /**
     * Eight 6-byte soft-security records plus two extra bytes.
     */
    private static final int GET_SOFT_SECURITY_EIGHT_RECORD_LENGTH = 48 + WRITE_TIME_ZONE_LENGTH;
    private static final int UID_FULL_SECURITY_LENGTH = 5;
    private static final int GET_SOFT_SECURITY_ONE_RECORD_LENGTH = 6 + WRITE_TIME_ZONE_LENGTH;
    private static final int UID_SOFT_SECURITY_LENGTH = 1;

    // keys are the inverted command byte of each response, values its payload length
    private static void generateCommandMap() {
        mCommandMap.put("", METER_SN_LENGTH);
        mCommandMap.put("CF", SAY_HELLO_TO_METER_LENGTH);
        mCommandMap.put("C7", 1);
        mCommandMap.put("FF", 5);
        mCommandMap.put("F9", METER_SETTING_LENGTH);
        mCommandMap.put("FE", FIRMWARE_VERSION_LENGTH);
        mCommandMap.put("C5", 5);
        mCommandMap.put("CD", WRITE_TIME_ZONE_LENGTH);
        mCommandMap.put("CC", 8);
        mCommandMap.put("9E", GET_FULL_SECURITY_ONE_RECORD_LENGTH);
        mCommandMap.put("9D", GET_FULL_SECURITY_EIGHT_RECORD_LENGTH);
        mCommandMap.put("F8", 8);
        mCommandMap.put("F7", GET_SOFT_SECURITY_EIGHT_RECORD_LENGTH);
        mCommandMap.put("CB", 1);
        mCommandMap.put("CA", GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE);
        mCommandMap.put("C9", 1);
    }

    public static boolean check(BgmCommand bgmCommand, byte[] result) {
        if (mCommandMap.size() == 0) {
            generateCommandMap();
        }
        // %X on a byte prints its two's-complement value, so command 0x30 inverts to "CF". The
        // width-2 padding uses a space, so a value below 0x10 would not match any key in the
        // table.
        String checkByte = String.format("%2X", (byte) ~bgmCommand.getCmd());
        if (result[0] != (byte) 0x4F) {
            System.out.println("Header Not Correct.");
            return false;
        }
        String command = String.format("%2X", result[1]);
        // Removes the header, command byte and checksum; an 18-byte hello reply leaves the 15
        // bytes the table expects.
        byte[] validResult = Arrays.copyOfRange(result, 2, result.length - 1);
        if(mCommandMap.containsKey(command)) {
            // A known command byte that does not answer this request falls through to "Wrong
            // Response", just like an unknown one.
            if(checkByte.equals(command)) {
                int lengthRG = mCommandMap.get(command);
                if(validResult.length == lengthRG){
                    if(checkSum(result)) {
                        System.out.println("Correct Response.");
                        return true;
                    } else {
                        System.out.println("CheckSum Not Correct.");
                        return false;
                    }
                } else {
                    System.out.println("Length Not Correct.");
                    return false;
                }
            }
        }
        System.out.println("Wrong Response.");
        return false;
    }

    public static boolean checkComplete(byte[] result) {
        // Both bytes are read unsigned, and a packet set is complete when the index reaches the
        // count, as in 3 of 3.
        int index = result[0] & 0xFF;
        int count = result[1] & 0xFF;
        System.out.println("Index == > " + index + ", Count == > " + count);
        if (index == count) {
            System.out.println("Package Complete.");
            return true;
        }
        System.out.println("Package Not Complete.");
        return false;
    }

    /**
     * Serial-number replies skip the header and length checks; only the checksum is tested.
     */
    public static boolean checkMeterSN(byte[] result) {
        if (checkSum(result)) {
            System.out.println("Correct Response.");
            return true;
        } else {
            System.out.println("CheckSum Not Correct.");
        }
        return false;
    }

    private static boolean checkSum(byte[] result) {
        // Needs at least one byte. Summing signed bytes and masking with 0xFF gives the unsigned
        // sum mod 256. For 4F 30 01 the sum is 0x80, which must equal the last byte.
        byte[] bytesToSign = new byte[result.length - 1];
        System.arraycopy(result, 0, bytesToSign, 0, result.length - 1);
        int sum = 0;
        for (byte byteToSign : bytesToSign) {
            sum += byteToSign;
        }
        byte checkSum = (byte) (sum & 0xFF);
        return checkSum == result[result.length - 1];
    }

    public static boolean checkUid(BaseSecurity baseSecurity, byte[] result) {
        if (mCommandMap.size() == 0) {
            generateCommandMap();
        }
        // A FullSecurity reply must carry 5 bytes after its first byte, and a SoftSecurity reply 1
        // byte after its first two, not counting the checksum in either case.
        if (baseSecurity instanceof FullSecurity) {
            byte[] uid = Arrays.copyOfRange(result, 1, result.length - 1);
            if (uid.length == UID_FULL_SECURITY_LENGTH) {
                if (checkSum(result)) {
                    System.out.println("Correct Response.");
                    return true;
                } else {
                    System.out.println("Check Sum Not Correct.");
                    return false;
                }
            } else {
                System.out.println("Length Not Correct.");
                return false;
            }
        } else if (baseSecurity instanceof SoftSecurity) {
            byte[] uid = Arrays.copyOfRange(result, 2, result.length - 1);
            if (uid.length == UID_SOFT_SECURITY_LENGTH) {
                if (checkSum(result)) {
                    System.out.println("Correct Response.");
                    return true;
                } else {
                    System.out.println("Check Sum Not Correct.");
                    return false;
                }
            } else {
                System.out.println("Length Not Correct.");
                return false;
            }
        }
        // Any other BaseSecurity subclass is accepted without length or checksum checks.
        System.out.println("Correct Response.");
        return true;
    }
}
