/*
 * Lists the fixed byte sequences the code can send to a meter, one enum constant per request, each
 * built once when the enum loads. Each constructor fills value with the whole frame: nothing, a
 * single byte, a raw payload, or a header byte and command byte optionally followed by a payload.
 * Callers therefore only need value() to get the bytes to write. getHeader and getCmd expose the
 * two leading bytes separately, and constants built without them report 0 for both.
 */
package com.belmerix.ble.bgm.belmerix.cmd;

public enum BgmCommand {

    /**
     * The two wait constants use the empty constructor, so value() returns null and getHeader and
     * getCmd return 0; they carry no bytes at all.
     */
    WAIT_FEE5,
    WAIT_FEE2,
    SET_PCL_MODE_ON((byte) 0x00),
    GET_BRAND_NAME((byte) 0xB0, (byte) 0x38),
    GET_MODEL_NAME((byte) 0xB0, (byte) 0x00),

    /**
     * GET_METER_SETTING and SET_METER_SETTING build identical bytes, as do the three B0 07 00 00
     * constants below and the two B0 08 00 00 ones, so code that must tell them apart has to
     * compare the constants themselves, not value().
     */
    GET_METER_SETTING((byte) 0xB0, (byte) 0x06, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),

    SET_METER_SETTING((byte) 0xB0, (byte) 0x06, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),

    GET_FIRMWARE_VERSION((byte) 0xB0, (byte) 0x01),
    /**
     * Three-argument form: value becomes header, cmd, then payload, so this constant's value() is
     * the four bytes B0 32 01 00.
     */
    SET_TIME_ZONE((byte) 0xB0, (byte) 0x32, new byte[]{(byte) 0x01, 0x00}),
    GET_RUID_TOTAL_AND_LAST_TRANSMISSION((byte) 0xB0, (byte) 0x33),
    GET_TEN_ERROR_RECORD_FLAG((byte) 0xB0, (byte) 0x34),
    GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE((byte) 0xB0, (byte) 0x35),
    SET_PCL_MODE_OFF((byte) 0x01),
    SET_BLE_STOP_BROADCAST((byte) 0xB0, (byte) 0x36, new byte[]{(byte) 0x78}),
    SET_TARGET_RANGE((byte) 0xB0, (byte) 0x3A, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}),

    // FullSecurity
    SET_FULL_SECURITY_UID(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),

    GET_FULL_SECURITY_ONE_RECORD((byte) 0xB0, (byte) 0x61, new byte[]{(byte) 0x00, 0x00}),

    GET_FULL_SECURITY_EIGHT_RECORD((byte) 0xB0, (byte) 0x62, new byte[]{(byte) 0x00, 0x00}),

    SAY_HELLO_TO_METER((byte) 0xB0, (byte) 0x30),
    SET_SOFT_SECURITY_UID((byte) 0xB0, (byte) 0x31, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),
    GET_SOFT_SECURITY_ONE_RECORD((byte) 0xB0, (byte) 0x07, new byte[]{(byte) 0x00, 0x00}),

    GET_SOFT_SECURITY_EIGHT_RECORD((byte) 0xB0, (byte) 0x08, new byte[]{(byte) 0x00, 0x00}),

    // NoneSecurity
    GET_NONE_RUID_TOTAL_AND_LAST_TRANSMISSION((byte) 0xB0, (byte) 0x07, new byte[]{(byte) 0x00, 0x00}),
    GET_NONE_SECURITY_ONE_RECORD((byte) 0xB0, (byte) 0x07, new byte[]{(byte) 0x00, 0x00}),
    GET_NONE_SECURITY_EIGHT_RECORD((byte) 0xB0, (byte) 0x08, new byte[]{(byte) 0x00, 0x00});

    /**
     * Whole frame returned by value(); null only for constants built with the empty constructor.
     */
    private byte[] value;
    private byte header;
    private byte cmd;
    private byte[] payload;

    BgmCommand() {
    }

    /**
     * Single-byte frame: value is just cmd, and header stays 0.
     */
    BgmCommand(byte cmd) {
        this.cmd = cmd;
        this.value = new byte[1];
        this.value[0] = cmd;
    }

    /**
     * Raw frame with no header or command byte: value and payload are the same array, and
     * getHeader and getCmd return 0.
     */
    BgmCommand(byte[] cmd) {
        this.payload = cmd;
        this.value = cmd;
    }

    BgmCommand(byte header, byte cmd) {
        this.header = header;
        this.cmd = cmd;
        value = new byte[2];
        value[0] = header;
        value[1] = cmd;
    }

    /**
     * Copies payload after the two leading bytes, so value is payload.length + 2 long; a six-byte
     * payload gives an eight-byte frame, and later writes to the payload array do not reach value.
     */
    BgmCommand(byte header, byte cmd, byte[] payload) {
        this.header = header;
        this.cmd = cmd;
        this.payload = payload;
        value = new byte[payload.length + 2];
        value[0] = header;
        value[1] = cmd;
        System.arraycopy(payload, 0, value, 2, payload.length);
    }


    /**
     * Returns the stored array itself, not a copy, so writing into it changes the bytes every
     * later caller of this constant gets.
     */
    public byte[] value() {
        return value;
    }

    public byte getHeader() {
        return header;
    }

    public byte getCmd() {
        return cmd;
    }
}
