/*
 * Contract with a single method that saves a meter battery entity.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.MeterBatteryEntity

interface IMeterBatteryDataSource {

    fun saveMeterBattery(meterBatteryEntity: MeterBatteryEntity)
}
