/*
 * Declares the calls the MyLife screen makes into its presenter; the View side has no members.
 */
package com.belmerix.ui.module.myLife

import android.bluetooth.BluetoothDevice
import com.belmerix.ble.bgm.BGMBleParameters

interface MyLifeContract {

    interface Presenter {
        fun startScan()
        fun stopScan()
        fun connect(bgmBleParameters: BGMBleParameters, bluetoothDevice: BluetoothDevice)
        fun disconnect()
    }

    interface View

}
