/*
 * Implements the blood pressure presenter, which passes scan and connection requests to the
 * injected scanner and BLE manager and answers the view only through callbacks. A reading must
 * pass fixed ranges and have systolic above diastolic before it counts as valid. Saving first
 * looks for a record in the same minute, then inserts the reading, uploads it and reports success.
 */
package com.belmerix.ui.module.inputBloodPressure

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.ble.base.BleManager
import com.belmerix.ble.scan.BluetoothScanner
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType

class InputBloodPressurePresenter(
    private val view: InputBloodPressureContract.View,
    private val databaseManager: IDatabaseManager,
    private val networkController: NetworkController,
    private val bleManager: BleManager,
    private val bleScanner: BluetoothScanner,
    ) : InputBloodPressureContract.Presenter {

    /**
     * These are inclusive bounds used only by validateInput, so 40 and 250 both pass for systolic.
     */
    private val sbpRange = 40..250
    private val dbpRange = 15..200
    private val heartRateRange = 40..220

    companion object {
        private const val TAG = "InputBloodPressurePresenter"
    }

    override fun checkBle(bleManager: BluetoothManager) {
        onAppendPairLog("checkBle")
        val adapter = bleManager.adapter
        // A null adapter, as on a device without Bluetooth, is reported as disabled.
        if (adapter?.isEnabled == true) {
            view.onCheckBle(true)
        } else {
            view.onCheckBle(false)
        }
    }

    override fun checkGPS() {
        onAppendPairLog("checkGPS")
        val locationManager = GP920Application.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            view.onCheckGps(true)
        } else {
            view.onCheckGps(false)
        }
    }

    override fun startScan() {
        Log.d(TAG, "startScan: ")
        bleScanner.startScan()
    }

    override fun stopScan() {
        Log.d(TAG, "stopScan: ")
        bleScanner.stopScan()
    }

    override fun connect(device: BluetoothDevice) {
        bleManager.connect(device)
    }

    override fun disconnect() {
        bleManager.disconnect()
    }

    override fun validateInput(sbp: Int, dbp: Int, heartRate: Int) {
        // A heart rate of 0 means it was not entered
        if (sbp !in sbpRange || dbp !in dbpRange || heartRate !in heartRateRange && heartRate != 0) {
            view.onInputNotInRange()
        } else {
            // Equal values also warn: 80 over 80 reaches showInputWarning, not onValidate.
            if (sbp > dbp) {
                view.onValidate()
            } else {
                view.showInputWarning()
            }
        }
    }

    override fun saveHealthData(healthData: HealthData) {
        // If a record is already stored for the same minute the save fails, so this path never
        // inserts a second reading for that minute.
        databaseManager.queryHealthDataByCreateTimeForMinute(healthData.createTimeForMinute) {
            if (it != null) {
                view.onSaveError()
            } else {
                databaseManager.insertHealthData(healthData) {
                    // The upload starts only once the insert callback runs, and the view hears of
                    // success after it.
                    networkController.healthDataUpload(healthData)
                    view.onSaveSuccess()
                }
            }
        }
    }

    private fun onAppendPairLog(log: String) {
        Logger.appendLog(LoggerType.Debug, TAG, log)
    }
}
