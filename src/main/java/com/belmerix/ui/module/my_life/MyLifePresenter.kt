/*
 * Passes each presenter call straight to the scanner or the connection manager and keeps no state
 * of its own.
 */
package com.belmerix.ui.module.my_life

import android.bluetooth.BluetoothDevice
import com.belmerix.ble.bgm.BGMBleParameters
import com.belmerix.ble.bgm.mylife.MyLifeBleManager
import com.belmerix.ble.scan.BluetoothScanner

class MyLifePresenter(
    private val view: MyLifeContract.View,
    private val scanner: BluetoothScanner,
    private val bleManager: MyLifeBleManager
) : MyLifeContract.Presenter {
    override fun startScan() {
        // Every scan is started with this same fixed UUID string.
        scanner.startScan("0000fee0-0000-1000-8000-00805f9b34fb")
    }

    override fun stopScan() {
        scanner.stopScan()
    }

    override fun connect(bgmBleParameters: BGMBleParameters, bluetoothDevice: BluetoothDevice) {
        bleManager.connect(bgmBleParameters, bluetoothDevice)
    }

    override fun disconnect() {
        bleManager.disconnect()
    }
}
