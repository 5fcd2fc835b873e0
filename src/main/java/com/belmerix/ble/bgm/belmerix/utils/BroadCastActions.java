/*
 * Intent action names for the BLE layer's broadcasts; SoftSecurity sends BLE_BONDING,
 * BLE_PAIR_FINISH and GET_GLUCOSE from here. Receivers must register for these exact strings.
 */
package com.belmerix.ble.bgm.belmerix.utils;

public class BroadCastActions {
    /**
     * Despite its name, this is not a log tag: it is the common prefix of every action string, so
     * "connected" becomes "com.belmerix.android.ble.connected".
     */
    private static final String TAG = "com.belmerix.android.ble.";

    public static final String CONNECTING = TAG + "connecting";
    public static final String CONNECTED = TAG + "connected";
    public static final String DISCONNECTED = TAG + "disconnected";
    public static final String DISCONNECT = TAG + "disconnect";
    public static final String GET_BRAND_NAME = TAG + "get_brand_name";
    public static final String GET_MODEL_NAME = TAG + "get_model_name";
    public static final String GET_GLUCOSE = TAG + "get_glucose";
    public static final String RETRY_PARSE_RECORD = TAG + "retry_parse_record";
    public static final String GET_ERROR_CODE = TAG + "get_error_code";
    public static final String GET_FIRMWARE_VERSION = TAG + "get_firmware_version";
    public static final String GET_RUID_AND_TOTAL_FROM_METER = TAG + "get_ruid_and_total_from_meter";
    public static final String GET_TEN_ERROR_CODE_AND_BATTERY_VOLTAGE = TAG + "get_ten_error_code_and_battery_voltage";
    public static final String SYNCING = TAG + "syncing";
    public static final String CHECK_RECORD_COUNT = TAG + "check_record_count";
    public static final String BLE_BONDING = TAG + "ble_bonding";
    public static final String BLE_PAIR_FINISH = TAG + "ble_pair_finish";
    public static final String STOP_BLE_BROADCAST = TAG + "stop_ble_broadcast";
    public static final String METER_SYNC_FINISH = TAG + "meter_sync_finish";
}
