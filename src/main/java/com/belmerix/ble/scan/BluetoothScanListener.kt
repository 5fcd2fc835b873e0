/*
 * Callbacks from BluetoothScanner: one for a precondition that failed, one for each named device
 * it finds.
 */
package com.belmerix.ble.scan

import android.bluetooth.BluetoothDevice

interface BluetoothScanListener {
    fun onScanOccurError(error: ScanError)
    fun onScanResult(bluetoothDevice: BluetoothDevice)
}
