/*
 * Declares the contract for the blood pressure input screen. The presenter checks Bluetooth and
 * GPS state, drives device scanning and connection, and validates and saves readings. It reports
 * each outcome only through the view callbacks.
 */
package com.belmerix.ui.module.inputBloodPressure

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager

import com.belmerix.database.entity.healthData.HealthData

interface InputBloodPressureContract {
    interface View {
        fun onCheckBle(enabled: Boolean)
        fun onCheckGps(enabled: Boolean)
        fun onValidate()
        fun onInputNotInRange()
        fun showInputWarning()
        fun onSaveError()
        fun onSaveSuccess()
    }

    interface Presenter {
        fun checkBle(bleManager: BluetoothManager)
        fun checkGPS()
        fun startScan()
        fun stopScan()
        fun connect(device: BluetoothDevice)
        fun disconnect()
        fun saveHealthData(healthData: HealthData)
        fun validateInput(sbp: Int, dbp: Int, heartRate: Int)
    }
}
