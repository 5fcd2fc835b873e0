/*
 * Computes a reflected-output CRC: the register starts as init bit-reversed and shifts right, one
 * table lookup per byte.
 */
package com.belmerix.ble.utils.crc.algorithm

import com.belmerix.ble.utils.crc.AlgorithmParams

@ExperimentalUnsignedTypes
internal class RefOutAlgorithm(params: AlgorithmParams) : Algorithm(params) {

    override fun calculateCrc(data: ByteArray, offset: Int, length: Int): Long {
        var crc = params.init.reverseBits(params.hashSize)
        val lastIndex = offset + length

        for (i in offset until lastIndex) {
            val index = ((crc xor data[i].toLong()) and 0xFFL).toInt()
            // ushr zero-fills, so a set top bit is not copied down.
            crc = table[index] xor (crc ushr 8)
            crc = crc and mask
        }

        return (crc xor params.xorOut) and mask
    }
}
