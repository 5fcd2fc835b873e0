package com.belmerix.ble.utils.crc.algorithm

import com.belmerix.ble.utils.crc.AlgorithmParams

/**
 * Table-driven CRC of the parameter model (width, poly, init, refIn, refOut, xorOut). The 256-entry
 * table already applies refIn and refOut, so RefOutAlgorithm runs the register reflected
 * (low bit first) and NotRefOutAlgorithm runs it top bit first.
 */
@ExperimentalUnsignedTypes
internal abstract class Algorithm(protected val params: AlgorithmParams) {

    /**
     * The low hashSize bits set, e.g. 0xFFFF for a 16-bit CRC. Every register value is cut to it.
     */
    protected val mask: Long = if (params.hashSize == 64) -1L else (1L shl params.hashSize) - 1

    /**
     * The register value produced by each possible byte.
     */
    protected val table: LongArray = LongArray(256) { createTableEntry(it) }

    abstract fun calculateCrc(data: ByteArray, offset: Int, length: Int): Long

    private fun createTableEntry(index: Int): Long {
        var r = index.toLong()
        if (params.refIn) {
            r = r.reverseBits(params.hashSize)
        } else if (params.hashSize > 8) {
            r = r shl (params.hashSize - 8)
        }

        val lastBit = 1L shl (params.hashSize - 1)
        for (i in 0 until 8) {
            r = if (r and lastBit != 0L) {
                (r shl 1) xor params.poly
            } else {
                r shl 1
            }
        }

        if (params.refOut) {
            r = r.reverseBits(params.hashSize)
        }
        return r and mask
    }
}
