/*
 * Extension shortcuts forwarding to CrcHelper.reverseBits, the Int one after widening to Long;
 * JvmName fixes the Java class name.
 */
@file:JvmName("CrcHelperKt")

package com.belmerix.ble.utils.crc.algorithm

@ExperimentalUnsignedTypes
internal fun Long.reverseBits(length: Int): Long = CrcHelper.reverseBits(value = this, valueLength = length)

@ExperimentalUnsignedTypes
internal fun Int.reverseBits(length: Int): Long = CrcHelper.reverseBits(value = this.toLong(), valueLength = length)
