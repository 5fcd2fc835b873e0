/*
 * Holds the parameters of one CRC variant, rejecting a hashSize outside 1 to 64 bits at
 * construction with IllegalArgumentException.
 */
package com.belmerix.ble.utils.crc

@ExperimentalUnsignedTypes
data class AlgorithmParams(
    val name: String,
    val hashSize: Int,
    val poly: Long,
    val init: Long,
    val refIn: Boolean,
    val refOut: Boolean,
    val xorOut: Long,
    val check: Long = 0L
) {

    init {
        require(hashSize in 1..64){"Parameter hashSize should be in range 0..64. But it is $hashSize"}
    }
}
