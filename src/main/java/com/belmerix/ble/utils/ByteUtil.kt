/*
 * Reads, sets and clears single bits in a byte by building a power-of-two mask, and reads a byte
 * as unsigned.
 */
package com.belmerix.ble.utils

import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or
import kotlin.math.pow

internal object ByteUtil {
    private val indexRange = (0..7)

    @ExperimentalUnsignedTypes
    fun convertToUByte(b: Byte): UByte = b.toUByte()

    fun convertToInt(b: Byte): Int {
        val a = b.toInt()
        // The mask undoes sign extension, so the byte -1 becomes 255 and not -1.
        return a and 0xFF
    }

    /**
     * Example: b = 0b101 and indexOfBit = 2 give mask 4, then 5 and 4 is 4, and 4 shr 2 is 1.
     */
    fun getBit(b: Byte, indexOfBit: Int): Int {
        val mask = 2.0.pow(indexOfBit).toInt().toByte().toUByte()
        val valueOfBit = b.toUByte() and mask
        return valueOfBit.toInt() shr indexOfBit
    }

    fun setBit(b: Byte, indexOfBit: Int): Byte {
        return when (indexOfBit) {
            in indexRange -> {
                // For index 7, 128 becomes the byte -128, which is bit pattern 0x80, so the top
                // bit is still reached.
                val mask = 2.0.pow(indexOfBit).toInt().toByte()
                val result = b or mask
                result
            }
            else -> throw IndexOutOfBoundsException("indexOfBit should be between 0 and 7")
        }
    }

    fun unsetBit(b: Byte, indexOfBit: Int): Byte {
        return when (indexOfBit) {
            in indexRange -> {
                val mask = 2.0.pow(indexOfBit).toInt().toByte()
                // Example: 0x07 with index 1 gives mask 0x02, inverted to 0xFD, so the result is
                // 0x05.
                val result = b and mask.inv()
                result
            }
            else -> throw IndexOutOfBoundsException("indexOfBit should be between 0 and 7")
        }

    }
}
