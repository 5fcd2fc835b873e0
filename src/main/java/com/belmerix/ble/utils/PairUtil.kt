/*
 * Turns pairing-variant and bond-state integers into their constant names, and returns UNKNOWN for
 * any value not listed.
 */
package com.belmerix.ble.utils

import android.bluetooth.BluetoothDevice

internal object PairUtil {
    /**
     * Private copies of the pairing variant numbers 0 to 6, matched as plain integers in
     * pairingVariantToString.
     */
    private const val PAIRING_VARIANT_PIN = 0
    private const val PAIRING_VARIANT_PASSKEY = 1
    private const val PAIRING_VARIANT_PASSKEY_CONFIRMATION = 2
    private const val PAIRING_VARIANT_CONSENT = 3
    private const val PAIRING_VARIANT_DISPLAY_PASSKEY = 4
    private const val PAIRING_VARIANT_DISPLAY_PIN = 5
    private const val PAIRING_VARIANT_OOB_CONSENT = 6

    /**
     * Example: 2 returns PAIRING_VARIANT_PASSKEY_CONFIRMATION, while 7 or -1 return UNKNOWN.
     */
    fun pairingVariantToString(variant: Int): String {
        return when (variant) {
            PAIRING_VARIANT_PIN -> "PAIRING_VARIANT_PIN"
            PAIRING_VARIANT_PASSKEY -> "PAIRING_VARIANT_PASSKEY"
            PAIRING_VARIANT_PASSKEY_CONFIRMATION -> "PAIRING_VARIANT_PASSKEY_CONFIRMATION"
            PAIRING_VARIANT_CONSENT -> "PAIRING_VARIANT_CONSENT"
            PAIRING_VARIANT_DISPLAY_PASSKEY -> "PAIRING_VARIANT_DISPLAY_PASSKEY"
            PAIRING_VARIANT_DISPLAY_PIN -> "PAIRING_VARIANT_DISPLAY_PIN"
            PAIRING_VARIANT_OOB_CONSENT -> "PAIRING_VARIANT_OOB_CONSENT"
            else -> "UNKNOWN"
        }
    }

    /**
     * Matches against the BluetoothDevice bond constants, so any other integer gives UNKNOWN.
     */
    fun bondStateToString(state: Int): String = when (state) {
        BluetoothDevice.BOND_NONE -> "BOND_NONE"
        BluetoothDevice.BOND_BONDING -> "BOND_BONDING"
        BluetoothDevice.BOND_BONDED -> "BOND_BONDED"
        else -> "UNKNOWN"
    }
}
