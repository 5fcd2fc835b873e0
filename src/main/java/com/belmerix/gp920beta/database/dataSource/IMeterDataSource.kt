/*
 * Contract for storing and looking up meter info by serial, listing meters, checking whether a
 * meter exists and finding unsynced meters, with results passed to callbacks.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.MeterInfo

interface IMeterDataSource {

    fun saveMeterInfo(meterInfo: MeterInfo, classTag: String)
    /**
     * Same save as saveMeterInfo, but takes a done callback so the caller can continue after the
     * save.
     */
    fun saveMeterInfoByCallback(meterInfo: MeterInfo, classTag: String, done: () -> Unit)

    fun getMeterInfo(serial: String, meter: (meter: MeterInfo) -> Unit)

    fun getAllMeterSerial(meterList: (meterList: List<MeterInfo>) -> Unit)

    fun checkMeterExist(meterInfo: MeterInfo, exist: (exist: Boolean) -> Unit)

    fun queryMeterInfoNotSync(meterList: (meterList: List<MeterInfo>) -> Unit)

    fun saveTriggerTimeWithMeterInfo(meterInfo: MeterInfo, tag: String)

}
