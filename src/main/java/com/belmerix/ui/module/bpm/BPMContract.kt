/*
 * Splits the monitor screen into a view that only switches which button or message is shown, and a
 * presenter that drives scanning and connection.
 */
package com.belmerix.ui.module.bpm

import android.bluetooth.BluetoothDevice

interface BPMContract {
    interface View {
        fun showMessage(message : String)
        fun showScan()
        fun showStopScan()
        fun showDisconnect()
    }

    interface Presenter {
        fun startScan()
        fun stopScan()
        fun connect(device: BluetoothDevice)
        fun disconnect()
    }
}
