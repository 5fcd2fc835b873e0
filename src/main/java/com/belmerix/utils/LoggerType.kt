/*
 * Categories for app log entries; MeterBleLog writes under BLUETOOTH.
 */
package com.belmerix.utils

enum class LoggerType {
    API,
    BLUETOOTH,
    WebView,
    AppVersion,
    Debug
}
