/*
 * Immutable settings for one glucose meter BLE session: identifiers, sync scope, before and after
 * limit pairs, flow, clock format and unit.
 */
package com.belmerix.ble.bgm

import com.belmerix.ble.bgm.common.BGMFLow
import com.belmerix.ble.bgm.common.BGMHoursDisplay
import com.belmerix.ble.bgm.common.BGMUnit

/**
 * Every field has a default, so callers name only the values that differ, and copy() can vary
 * single fields.
 */
data class BGMBleParameters(
    val uid: Long = 0,
    val meterUid: Long = 0,
    val isSyncAll: Boolean = false,
    val beforeLo: Int = 0,
    val beforeHi: Int = 0,
    val afterLo: Int = 0,
    val afterHi: Int = 0,
    val ruidFromDb: Int = 0,
    val bgmFlow: BGMFLow = BGMFLow.PAIR,
    val bgmHoursDisplay: BGMHoursDisplay = BGMHoursDisplay._12,
    val bgmUnit: BGMUnit = BGMUnit.MG_DL
) {
    /**
     * Replaces the generated data class toString with one "name: value" line per property.
     * trimIndent strips the raw string's shared indentation.
     */
    override fun toString(): String {
        return """
            uid: $uid
            meterUid: $meterUid
            isSyncAll: $isSyncAll
            beforeLo: $beforeLo
            beforeHi: $beforeHi
            afterLo: $afterLo
            afterHi: $afterHi
            ruidFromDb: $ruidFromDb
            bgmFlow: $bgmFlow
            bgmHoursDisplay: $bgmHoursDisplay
            bgmUnit: $bgmUnit
            """.trimIndent()
    }
}
