/*
 * Meter builds the app supports; the constants carry no data of their own.
 */
package com.belmerix.utils;

/** 血糖機支援版本 */
public enum MeterVersion {
    METER_VERSION_NORMAL,

    METER_VERSION_INTERNATIONAL,

    METER_VERSION_BELMERIX,

    METER_VERSION_COMBINE

}
