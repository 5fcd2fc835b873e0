/*
 * Security levels that MeterSecurityLevel assigns to a meter from its name.
 */
package com.belmerix.ble.bgm.belmerix.utils;

public enum SecurityLevel {
    FULL_SECURITY,
    SOFT_SECURITY,
    NONE_SECURITY
}
