/*
 * Declares meter info storage. Saves accept a nullable MeterInfo plus a caller tag string, and
 * queries report through callbacks.
 */
package com.belmerix.gp920beta.database.data_source

import com.belmerix.gp920beta.models.MeterInfo

interface IMeterDataSource {

    fun getMeterInfo(serial: String, meter: (MeterInfo?) -> Unit)

    fun queryMeterInfoNotSync(meterList: (List<MeterInfo>?) -> Unit)

    fun saveMeterInfo(meterInfo: MeterInfo?, classTag: String)

    fun saveTriggerTimeWithMeterInfo(meterInfo: MeterInfo?, tag: String)
}
