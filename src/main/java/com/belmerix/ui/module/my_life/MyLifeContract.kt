/*
 * Defines the screen's contract: View declares no members, and Presenter exposes scan start and
 * stop, connect and disconnect.
 */
package com.belmerix.ui.module.my_life

import android.bluetooth.BluetoothDevice
import com.belmerix.ble.bgm.BGMBleParameters

interface MyLifeContract {

    interface View

    interface Presenter {
        fun startScan()
        fun stopScan()
        fun connect(bgmBleParameters: BGMBleParameters, bluetoothDevice: BluetoothDevice)
        fun disconnect()
    }

}
