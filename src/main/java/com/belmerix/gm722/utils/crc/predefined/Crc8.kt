/*
 * Holds a shared AlgorithmParams preset, named CRC-8/CCITT, for CRC-8 checksum calculation.
 */
package com.belmerix.gm722.utils.crc.predefined

import com.belmerix.ble.utils.crc.AlgorithmParams

object Crc8 {
    val ccitt: AlgorithmParams = AlgorithmParams(
        "CRC-8/CCITT",
        8,
        7L,
        0,
        false,
        false,
        0,
        244
    )
}
