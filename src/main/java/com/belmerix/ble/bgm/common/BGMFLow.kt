/*
 * Two session modes, PAIR and SYNC. BGMBleParameters.bgmFlow defaults to PAIR.
 */
package com.belmerix.ble.bgm.common

enum class BGMFLow {
    PAIR, SYNC
}
