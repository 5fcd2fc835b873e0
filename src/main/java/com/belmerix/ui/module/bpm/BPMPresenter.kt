/*
 * Forwards scan and connection commands to the scanner and the BLE manager, and switches the
 * view's button state only for scanning. Connection changes reach the view through the BLE
 * manager's listener instead.
 */
package com.belmerix.ui.module.bpm

import android.bluetooth.BluetoothDevice
import com.belmerix.ble.bpm.microlife.MicrolifeBleManager
import com.belmerix.ble.scan.BluetoothScanner

class BPMPresenter(private val bpmView: BPMContract.View, private val bleManager: MicrolifeBleManager, private val bluetoothScanner : BluetoothScanner) :
    BPMContract.Presenter {

    override fun startScan() {
        bluetoothScanner.startScan()
        bpmView.showStopScan()
    }

    override fun stopScan() {
        bpmView.showScan()
        bluetoothScanner.stopScan()
    }

    override fun connect(device: BluetoothDevice) {
        bleManager.connect(device)
    }

    override fun disconnect() {
        bleManager.disconnect()
    }
}
