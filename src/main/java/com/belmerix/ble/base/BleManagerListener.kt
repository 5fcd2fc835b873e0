/*
 * Callback contract for Bluetooth LE manager events: log text, connection, disconnection with an
 * optional error message, bonding, and pairing requests for a device.
 */
package com.belmerix.ble.base

import android.bluetooth.BluetoothDevice

interface BleManagerListener {

    fun onLogged(log: String)
    fun onConnected()
    fun onDisconnected(errorMsg: String = "")
    fun onBonded(device: BluetoothDevice)
    fun onBondingRequired(device: BluetoothDevice)
    fun onPairingRequestReceived(device: BluetoothDevice, variant: Int)
}
