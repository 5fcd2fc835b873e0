/*
 * Byte-list helpers that copy to a ByteArray, then hex-format it or slice it, with toIndex
 * exclusive.
 */
package com.belmerix.ble.extension

internal fun ArrayList<Byte>.toHexString(): String = toByteArray().toHexString()

internal fun ArrayList<Byte>.copyToRange(fromIndex: Int, toIndex: Int): ByteArray =
    toByteArray().copyOfRange(fromIndex, toIndex)
