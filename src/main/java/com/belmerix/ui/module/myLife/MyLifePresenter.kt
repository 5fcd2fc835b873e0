/*
 * Forwards each screen request straight to the Bluetooth scanner or the MyLife BLE manager and
 * keeps no state of its own. Scanning and connecting are separate calls, and the activity puts
 * them in order.
 */
package com.belmerix.ui.module.myLife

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
        // Scans with a fixed UUID string; the activity then narrows results further by device
        // name.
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
