/*
 * Persists meter battery records by handing each MeterBatteryEntity to MeterBatteryDAO on the disk
 * I/O executor, so a caller on the main thread returns at once.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.MeterBatteryDAO
import com.belmerix.gp920beta.database.dataSource.IMeterBatteryDataSource
import com.belmerix.gp920beta.models.MeterBatteryEntity

/**
 * Performs operation on the meter battery database table
 */
class MeterBatteryImpl internal constructor(
    private val appExecutors: AppExecutors, private val meterBatteryDAO: MeterBatteryDAO
) : IMeterBatteryDataSource {

    override fun saveMeterBattery(meterBatteryEntity: MeterBatteryEntity) {
        // No callback reports when or whether the insert finished.
        appExecutors.diskIO().execute { meterBatteryDAO.insertMeterBattery(meterBatteryEntity) }
    }

}
