/*
 * Glucose concentration unit, mg/dL or mmol. BGMBleParameters defaults to MG_DL.
 */
package com.belmerix.ble.bgm.common

enum class BGMUnit {
    MG_DL,
    MMOL
}
