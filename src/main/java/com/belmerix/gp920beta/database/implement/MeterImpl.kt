/*
 * Wraps MeterDAO so that every meter-table call runs on the disk I/O executor. Queries hand their
 * result back on the main thread through a lambda the caller supplies. Plain writes return
 * nothing. saveMeterInfoByCallback passes its done lambda into the DAO, and this class does not
 * post that lambda to the main thread.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.database.dataSource.IMeterDataSource
import com.belmerix.gp920beta.database.tables.Meter
import com.belmerix.gp920beta.models.MeterInfo

/**
 * Implementation of interface to perform meter table operation
 */
class MeterImpl internal constructor(private val appExecutors: AppExecutors, private val meterDao: MeterDAO) : IMeterDataSource {
    override fun queryMeterInfoNotSync(meterList: (List<MeterInfo>) -> Unit){
        appExecutors.diskIO().execute {
            // Raw WHERE fragment that selects rows whose IS_SYNCED column equals 0.
            val where = Meter.IS_SYNCED + " = 0 "
            meterDao.queryMeterNotSync(where).let {
                // The DAO result is captured on the disk thread and only then posted to the main
                // thread, so the callback may touch UI.
                appExecutors.mainThread().execute {
                    meterList(it)
                }
            }
        }
    }

    override fun saveTriggerTimeWithMeterInfo(meterInfo: MeterInfo, tag: String) {
        appExecutors.diskIO().execute {
            meterDao.saveMeterInfo(meterInfo, tag)
        }
    }

    override fun getMeterInfo(serial: String, meter: (MeterInfo) -> Unit) {
        appExecutors.diskIO().execute {
            meterDao.getMeter(serial).let {
                appExecutors.mainThread().execute {
                    meter(it)
                }
            }
        }
    }

    override fun saveMeterInfo(meterInfo: MeterInfo, classTag: String) {
        appExecutors.diskIO().execute { meterDao.saveMeterInfo(meterInfo, classTag) }
    }

    override fun saveMeterInfoByCallback(meterInfo: MeterInfo, classTag: String, done: () -> Unit) {
        appExecutors.diskIO().execute { meterDao.saveMeterInfoByCallback(meterInfo, classTag) {done()} }
    }

    override fun getAllMeterSerial(meterList: (List<MeterInfo>) -> Unit) {
        appExecutors.diskIO().execute {
            meterDao.getAllMeters().let {
                appExecutors.mainThread().execute { meterList(it) }
            }
        }
    }

    override fun checkMeterExist(meterInfo: MeterInfo, exist: (Boolean) -> Unit) {
        appExecutors.diskIO().execute {
            // Existence is worked out on the disk thread, and only the resulting Boolean crosses
            // to the main thread.
            val isMeterExist = meterDao.isMeterExist(meterInfo)
            appExecutors.mainThread().execute { exist(isMeterExist) }
        }
    }
}
