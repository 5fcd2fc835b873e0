package com.belmerix.ble.utils.crc.algorithm

@ExperimentalUnsignedTypes
object CrcHelper {

    /**
     * Reverses bit sequence.
     *
     * @param value Bit sequence to reverse.
     * @param valueLength Value length.
     *
     * @return The value bit sequence in reverse order.
     */
    fun reverseBits(value: Long, valueLength: Int): Long {
        var b = value
        var res = 0L

        // Only the low valueLength bits of value are read; higher bits are dropped. For example,
        // reverseBits(0b0011, 4) gives 0b1100.
        for (i in valueLength - 1 downTo 0) {
            res = res or (1L and b shl i)
            b = b shr 1
        }
        return res
    }
}
