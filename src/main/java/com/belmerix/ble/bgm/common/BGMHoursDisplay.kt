/*
 * Clock format, 24 or 12 hour. BGMBleParameters defaults to _12.
 */
package com.belmerix.ble.bgm.common

enum class BGMHoursDisplay {
    _24, _12
}
