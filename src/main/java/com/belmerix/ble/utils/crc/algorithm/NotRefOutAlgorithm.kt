/*
 * Computes a non-reflected CRC, one table lookup per byte, masking after each step.
 */
package com.belmerix.ble.utils.crc.algorithm

import com.belmerix.ble.utils.crc.AlgorithmParams
import kotlin.math.max

@ExperimentalUnsignedTypes
internal class NotRefOutAlgorithm(params: AlgorithmParams) : Algorithm(params) {

    /**
     * Aligns the register's top byte with bits 0..7: hashSize 16 gives 8, below 8 gives 0.
     */
    private val toRight = max(params.hashSize - 8, 0)

    override fun calculateCrc(data: ByteArray, offset: Int, length: Int): Long {
        var crc = params.init
        val lastIndex = offset + length

        for (i in offset until lastIndex) {
            val index = ((crc shr toRight) xor data[i].toLong()) and 0xFFL
            crc = (crc shl 8) xor table[index.toInt()]
            crc = crc and mask
        }

        // Zero length returns init xor xorOut, masked.
        return (crc xor params.xorOut) and mask
    }
}
