/*
 * Checks received frames: an additive or CRC-8 checksum in the last byte, a header that must be
 * the bitwise complement of the request's, and a payload length.
 */
package com.belmerix.ble.utils

import com.belmerix.ble.utils.crc.CrcCalculator
import com.belmerix.gm722.utils.crc.predefined.Crc8
import kotlin.experimental.xor

object PackageUtil {
    /**
     * The last byte must equal the wrapping sum of all the others. Example: [0x10, 0x20, 0x30]
     * sums to 0x30, so it passes.
     */
    fun validateChecksum(bytes: Array<Byte>): Boolean = calculateChecksum(
        bytes.dropLast(
            1
        ).toTypedArray()
    ) == bytes.last()

    fun calculateChecksum(bytes: Array<Byte>): Byte {
        var sum: Byte = 0
        bytes.forEach { sum = sum.plus(it).toByte() }
        return sum
    }

    /**
     * The CRC covers every byte but the last one, so the array needs at least one byte.
     */
    fun validateCRC8Checksum(bytes: ByteArray): Boolean {
        val crcCalculator = CrcCalculator(Crc8.ccitt)
        return (crcCalculator.calculateCrc(bytes.copyOfRange(0, bytes.size - 1))
            .toByte()) == bytes.last()
    }

    /**
     * Each of the first two response bytes must be the complement of the request byte: 0x5A
     * expects 0xA5.
     */
    fun validateHeader(source: ArrayList<Byte>, response: ArrayList<Byte>): Boolean =
        (source[0].xor(0xFF.toByte()) == response[0]) && (source[1].xor(0xFF.toByte()) == response[1])

    fun validatePayloadLength(response: ArrayList<Byte>, expectLength: Int): Boolean {
        if (expectLength == 0) return true
        // The payload is the size less three framing bytes, so seven bytes give four; an
        // expectLength of 0 skips the check.
        val payloadLength = response.size - 3
        return payloadLength == expectLength
    }
}
