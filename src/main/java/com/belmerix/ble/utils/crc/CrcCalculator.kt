package com.belmerix.ble.utils.crc

import com.belmerix.ble.utils.crc.algorithm.AlgorithmFactory

/**
 * Provides hash calculation functions.
 */
@ExperimentalUnsignedTypes
class CrcCalculator(
    params: AlgorithmParams
) {

    /**
     * The algorithm is picked once from params.refOut and reused by every call. The result is
     * always cut to hashSize bits after xorOut is applied.
     */
    private val calculateCrc = AlgorithmFactory.algorithmFor(params)

    /**
     * Calculates hash of `length` bytes in an array starting at the specified `offset`.
     * Useful when working with byte streams.
     *
     * @param data Input array.
     * @param offset Starting offset in the array.
     * @param length Number of bytes to hash.
     *
     * @return The hash value in Long.
     */
    fun calculateCrc(
        data: ByteArray,
        offset: Int = 0,
        length: Int = data.size
    ): Long = calculateCrc.calculateCrc(data, offset, length)
}
