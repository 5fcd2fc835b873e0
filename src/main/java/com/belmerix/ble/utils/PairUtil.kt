package com.belmerix.ble.utils

internal object PairUtil {
    private const val PAIRING_VARIANT_PIN = 0
    private const val PAIRING_VARIANT_PASSKEY = 1
    private const val PAIRING_VARIANT_PASSKEY_CONFIRMATION = 2
    private const val PAIRING_VARIANT_CONSENT = 3
    private const val PAIRING_VARIANT_DISPLAY_PASSKEY = 4
    private const val PAIRING_VARIANT_DISPLAY_PIN = 5
    private const val PAIRING_VARIANT_OOB_CONSENT = 6

    /**
     * Unrecognised codes map to "UNKNOWN" instead of throwing.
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
     * The values 10, 11 and 12 match BluetoothDevice.BOND_NONE, BOND_BONDING and BOND_BONDED.
     */
    fun bondStateToString(state: Int): String = when (state) {
        10 -> "BOND_NONE"
        11 -> "BOND_BONDING"
        12 -> "BOND_BONDED"
        else -> "UNKNOWN"
    }
}
