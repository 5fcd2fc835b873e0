/*
 * Lists thirteen command kinds, and each prebuilt command in MyLifeBGMCommandManager carries
 * exactly one of them, with no two sharing a kind.
 */
package com.belmerix.ble.bgm.mylife.cmd

enum class MyLifeBGMCommandType {
    SUBSCRIBE_FEE2,
    SET_PCL_ON,
    SET_PCL_OFF,
    QUERY_MODEL_NAME,
    QUERY_FIRMWARE_VERSION,
    GET_DATE_TIME_AND_UNIT,
    SET_DATE_TIME_AND_UNIT,
    SET_TIME_ZONE,
    SET_HOST_NAME,
    TRIGGER_WORKFLOW_EVENT_END,
    GET_TOTAL_AMOUNT_AND_LAST_TRANSMISSION,
    GET_GLUCOSE_RECORD,
    REQUEST_BLUETOOTH_POWER_DOWN,
}
