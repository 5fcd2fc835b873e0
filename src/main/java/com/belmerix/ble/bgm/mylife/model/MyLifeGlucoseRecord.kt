/*
 * Holds one glucose reading together with the serial number, model name and firmware of the meter,
 * as an immutable data class.
 */
package com.belmerix.ble.bgm.mylife.model

import com.belmerix.ble.bgm.common.BGMMark

data class MyLifeGlucoseRecord(
    val uid: Long,
    val measureDateTime: String,
    val mark: BGMMark,
    val isCS: Boolean,
    val glucose: Int,
    val meterSN: String,
    val modelName: String,
    val firmware: String
) {
    /**
     * Prints one labelled field per line, in a different order from the constructor; trimIndent
     * removes the shared indentation and the blank first and last lines.
     */
    override fun toString(): String = """
        Uid: $uid
        Meter SN: $meterSN
        Model Name: $modelName
        Firmware: $firmware
        MeasureDateTime: $measureDateTime
        Marker: $mark
        isCS: $isCS
        value: $glucose
    """.trimIndent()
}
