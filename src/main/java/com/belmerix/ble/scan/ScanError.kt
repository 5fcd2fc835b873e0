/*
 * Reasons startScan refuses to scan, each passed to onScanOccurError before any scan begins.
 */
package com.belmerix.ble.scan

enum class ScanError {
    DEVICE_NOT_SUPPORT_BLUETOOTH, CHECK_BLUETOOTH_STATUS, CHECK_LOCATION_PERMISSION, CHECK_GPS_STATUS
}
