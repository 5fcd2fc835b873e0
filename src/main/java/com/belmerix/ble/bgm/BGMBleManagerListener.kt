/*
 * Adds blood glucose meter results to the base BLE callbacks: model name, firmware version, each
 * glucose record, a transfer total and the end of a meter sync.
 */
package com.belmerix.ble.bgm

import com.belmerix.ble.base.BleManagerListener
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord

interface BGMBleManagerListener: BleManagerListener {

    fun onGetModelName(modelName: String)
    fun onGetFirmwareVersion(firmwareVersion: String)
    fun onMeterSyncFinish()
    fun onGetGlucoseRecord(record: MyLifeGlucoseRecord)
    fun onGetTransTotal(transTotal: Int)
}
