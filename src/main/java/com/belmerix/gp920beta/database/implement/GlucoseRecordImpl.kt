/*
 * Serves the glucose record data source by running every DAO call as a task on the disk executor,
 * so the caller's thread is never blocked by the database. Most read methods then post their
 * result to the main-thread executor before invoking the caller's callback. The write methods take
 * no callback, so callers cannot tell when the write has finished. Several queries build SQL
 * where-clauses by joining GlucoseRecord column constants into a string that drops flagged records
 * such as CS data, out-of-temperature, deleted or error-coded rows. The three lazy fields are
 * created on first use, which for two of them happens inside a disk task.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.GP920Application
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.RegularDailySchedule

class GlucoseRecordImpl(
    private val appExecutors: AppExecutors,
    private val glucoseRecordDAO: GlucoseRecordDAO
) : IGlucoseRecordDataSource {
    /**
     * First built inside the disk task of queryGlucoseRecordTotalAndAvgByDays, the only method
     * that reads it.
     */
    private val glucoseRecord by lazy { GlucosesRecordCalculator(RegularDailySchedule()) }
    /**
     * Fetched from the application-wide database manager the first time
     * queryTodayGlucoseRecordEntity's disk task runs.
     */
    private val configurationService: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }
    private val resourceService by lazy { GP920Application.getInstance().resourceService }
    override fun queryGlucoseRecordTotalAndAvgByDays(days: Int, avgAndTotal: (avg: Float, total: Int) -> Unit) {
        appExecutors.diskIO()
            .execute {
                val dateTime = DateFormatTools.getDateStringForDashboardPeriod(days)
                // The cutoff is compared as a quoted string with '>', so the date format from
                // DateFormatTools must sort the same way as the stored DISPLAY_MEASURE_DATE text.
                // The cutoff day itself is excluded.
                val where = GlucoseRecord.DISPLAY_MEASURE_DATE + " > '" + dateTime + "' AND " +
                        GlucoseRecord.IS_CS_DATA + " = 0 AND " +
                        GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND " +
                        GlucoseRecord.IS_DELETE + " = 0 AND " +
                        GlucoseRecord.ERROR_CODE + " = 0"
                val glucoseRecordList = glucoseRecordDAO.getGlucoseRecordEntityByWhere(where)
                val avg = this.glucoseRecord.getGlucosesRecordAverage(glucoseRecordList)
                // Average and total come from the same filtered list, so they always describe the
                // same set of records; the total is just the list size.
                appExecutors.mainThread().execute { avgAndTotal.invoke(avg, glucoseRecordList.size) }
            }
    }

    override fun queryLastGlucoseRecordEntity(glucoseEntity: (glucoseRecord: GlucoseRecordEntity) -> Unit) {
        appExecutors.diskIO().execute {
            val glucoseRecord = glucoseRecordDAO.getLastGlucoseRecordEntity()
            appExecutors.mainThread().execute {
                glucoseEntity.invoke(glucoseRecord)
            }
        }
    }

    override fun queryOldestGlucoseRecordEntity(glucoseEntity: (glucoseRecord: GlucoseRecordEntity) -> Unit) {
        appExecutors.diskIO().execute {
            val glucoseRecord = glucoseRecordDAO.getOldestGlucoseRecordEntity()
            appExecutors.mainThread().execute {
                glucoseEntity.invoke(glucoseRecord)
            }
        }
    }

    override fun queryTodayGlucoseRecordEntity(
        dateTime: String,
        glucoseList: (glucoseList: List<GlucoseRecordEntity>) -> Unit
    ) {
        appExecutors.diskIO().execute {
            // The configured lower goal value is read on the disk thread and spliced unquoted into
            // the where-clause below.
            val glycemicGoalMinValue = configurationService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_min_value_by_locale),
                resourceService.getString(R.string.min_value_by_locale_10)
            )
            // dateTime is inserted without quotes, so the caller must pass a value that is valid
            // SQL as it stands.
            val where: String = GlucoseRecord.VESTING_DAY + " = " + dateTime + " AND " +
                    GlucoseRecord.IS_CS_DATA + " = 0 and " +
                    GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND " +
                    GlucoseRecord.IS_OUT_OF_RANGE + " = 0 AND " +
                    GlucoseRecord.GLUCOSE_VALUE + " >= " + glycemicGoalMinValue + " AND " +
                    GlucoseRecord.GLUCOSE_VALUE + " <= 600  AND " +
                    GlucoseRecord.HI + " = 0  AND " +
                    GlucoseRecord.LO + " = 0  AND " +
                    GlucoseRecord.ERROR_CODE + " = 0 AND " +
                    GlucoseRecord.IS_DELETE + " = 0"
            val glucoseRecordList = glucoseRecordDAO.getGlucoseRecordEntityByWhere(where)
            appExecutors.mainThread()
                .execute { glucoseList.invoke(glucoseRecordList) }
        }
    }

    override fun queryHaveNotSyncList(glucoseList: (glucoseListHaveNotSync: List<GlucoseRecordEntity>) -> Unit) {
        // Delivered on the disk thread, not the main thread
        appExecutors.diskIO()
            .execute {
                val glucoseRecordList: List<GlucoseRecordEntity> =
                    glucoseRecordDAO.glucoseRecordEntityListHaveNotSync
                // Because the callback runs on the disk thread here, it must not touch UI objects
                // directly.
                glucoseList.invoke(glucoseRecordList)
            }
    }

    override fun queryGlucoseRecordEntityByID(glucoseID: Int, glucoseEntity: (glucoseRecord: GlucoseRecordEntity) -> Unit) {
        appExecutors.diskIO().execute {
            val glucoseRecord = glucoseRecordDAO.getGlucoseRecordEntityByIdNotDelete(glucoseID)
            appExecutors.mainThread().execute {
                glucoseEntity.invoke(glucoseRecord)
            }
        }
    }

    override fun checkGlucoseExistByGlucoseEntity(
        glucoseEntityFromMeter: GlucoseRecordEntity,
        glucoseExist: (hasGlucose: Boolean) -> Unit
    ) {
        appExecutors.diskIO().execute {
            // The DAO decides existence from the whole meter entity; this method only moves the
            // answer to the main thread.
            val hasGlucose = glucoseRecordDAO.checkRuidExist(glucoseEntityFromMeter)
            appExecutors.mainThread().execute {
                glucoseExist.invoke(hasGlucose)
            }
        }
    }

    override fun getLatestRuid(meterSn: String, ruidFromMeter: Int, latestRuid: (ruid: Long) -> Unit) {
        // Built on the calling thread before the task is queued. Single quotes are doubled so the
        // serial stays one SQL literal: A'B becomes 'A''B'. The RUID bound is also quoted, so it
        // is compared against a string literal.
        val where = GlucoseRecord.METER_SN + " = '" + meterSn.replace("'", "''") + "' AND " +
                GlucoseRecord.RUID + " <= '" + ruidFromMeter + "'"
        appExecutors.diskIO().execute {
            val ruid = glucoseRecordDAO.getLatestRuid(where)
            appExecutors.mainThread().execute {
                latestRuid.invoke(ruid)
            }
        }
    }

    override fun deleteGlucoseIncomplete() {
        // Removes rows that have no meter serial. Nothing reports how many rows were deleted or
        // when the delete ends.
        val where = "${GlucoseRecord.METER_SN} IS NULL "
        appExecutors.diskIO().execute {
            glucoseRecordDAO.deleteGlucoseIncomplete(where)
        }
    }

    override fun getGlucoseClaimStatusUndefined(listEntities: (listEntitiesResponse: ArrayList<GlucoseRecordEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            val list = glucoseRecordDAO.getAllNotBelongUserEntriesAndUndefinedClaimData()
            appExecutors.mainThread().execute {
                listEntities.invoke(list)
            }
        }
    }

    override fun getGlucoseClaimWithoutUpload(listEntities: (listEntitiesResponse: ArrayList<GlucoseRecordEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            val list = glucoseRecordDAO.getAllClaimGlucoseWithErrorCodeNotBelongUser()
            appExecutors.mainThread().execute {
                listEntities.invoke(list)
            }
        }
    }

    override fun setGlucoseClaimStatus(listEntities: List<GlucoseRecordEntity>, status: String) {
        appExecutors.diskIO()
            .execute {
                // Each entity passed in is changed in place and saved one at a time on the disk
                // thread. The caller's objects therefore change after this method has already
                // returned.
                listEntities.forEach { entity ->
                    entity.setClaimStatus(status)
                    glucoseRecordDAO.saveRecordToDatabase(entity)
                }
            }
    }

    override fun getGlucoseClaimStatusUndefinedWithoutUploadByMeterSn(
        listMeterSn: List<String>,
        listEntities: (listEntitiesResponse: ArrayList<GlucoseRecordEntity>) -> Unit
    ) {
        appExecutors.diskIO()
            .execute {
                // Results are appended in listMeterSn order. An empty list still triggers the
                // callback with an empty list, and a repeated serial adds its records twice.
                val list = arrayListOf<GlucoseRecordEntity>()
                listMeterSn.forEach { meterSn ->
                    val result = glucoseRecordDAO.getClaimGlucoseStatusUndefinedWithErrorCodeByMeterSn(meterSn)
                    list.addAll(result)
                }
                appExecutors.mainThread().execute {
                    listEntities.invoke(list)
                }
            }
    }

    /**
     * Same DAO call as queryLastGlucoseRecordEntity.
     */
    override fun getLastGlucose(entity: (entity: GlucoseRecordEntity) -> Unit) {
        appExecutors.diskIO().execute {
            val lastGlucose = glucoseRecordDAO.getLastGlucoseRecordEntity()
            appExecutors.mainThread().execute {
                entity.invoke(lastGlucose)
            }
        }
    }
}
