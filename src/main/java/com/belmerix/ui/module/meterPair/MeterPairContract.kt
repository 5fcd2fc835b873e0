/*
 * Defines the contract for the meter-pairing screen. The presenter checks the account, Bluetooth
 * and GPS, scans for devices, connects, compares and saves the meter, and uploads it. The view
 * receives the outcome of each step as callbacks and switches its pairing status through
 * changeMeterPairView.
 */
package com.belmerix.ui.module.meterPair

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import com.belmerix.ble.bgm.belmerix.model.ErrorData

interface MeterPairContract {
    interface View {
        fun onCheckAccountClean()

        /**
         * 移轉帳號警告 Dialog
         */
        fun showAccountNotCleanDialog()

        /**
         * Receives the other account and the device name so the dialog can offer to move the
         * meter.
         */
        fun showMoveAccountDialog(account: String, deviceName: String)

        /**
         * 儀器正在被其他人使用還提示
         */
        fun showToastMeterBeUseByOtherAccount()

        /**
         * Insert meter to db success !
         */
        fun onMeterInsertSuccessful()

        fun onMeterInsertFailed()

        /**
         * 掃描結束，顯示結果
         */
        fun onScanFinish(bluetoothDeviceList: List<BluetoothDevice>?)

        fun changeMeterPairView(status: MeterPairActivity.MeterPairStatus)

        /**
         * Reports the result of the presenter's checkBle.
         */
        fun onCheckBle(isBleEnable: Boolean)

        /**
         * Reports the result of the presenter's checkGPS.
         */
        fun onCheckGps(isGpsEnable: Boolean)

        /**
         * The meter was not stored because its serial is already among the saved meters.
         */
        fun onDuplicateConnect()
    }

    interface Presenter {
        fun checkAccountClean(otherAccount: String, meterName: String)
        /**
         * These setters take nullable values, so the meter data may be incomplete when
         * compareMeter runs.
         */
        fun setMeterModelName(modelName: String?)
        fun setMeterFirmwareVersion(firmwareVersion: String?)
        fun setMeterBrandName(meterBrandName: String?)
        fun compareMeter()
        fun onAppendBleLog(message: String)
        fun uploadMeter()
        fun checkDeviceBonded(bluetoothDevice: BluetoothDevice?)
        /**
         * The repair-mode flag is nullable, so callers may pass no choice at all.
         */
        fun saveMeterToDB(isOpenRepairMode: Boolean?)
        fun startScan()
        fun stopScan()
        fun checkBle(bluetoothManager: BluetoothManager?)
        fun checkGPS()
        /**
         * Takes a nullable device together with an integer meter id.
         */
        fun connect(bluetoothDevice: BluetoothDevice?, meterUid: Int)
        fun disconnect()
        fun queryMeterWarranty()
        /**
         * Unlike checkDeviceBonded, this requires a non-null device.
         */
        fun netMeterBindStatus(bluetoothDevice: BluetoothDevice)

        /**
         * Debug Log
         */
        fun onAppendDebugLog(message: String)

        /**
         * 儲存十筆錯誤訊息及電池電壓
         */
        fun saveTenErrorAndBatterVoltage(
            errorDataArrayList: ArrayList<ErrorData>,
            batteryVoltage: Float,
            meterSN: String
        )
    }
}
