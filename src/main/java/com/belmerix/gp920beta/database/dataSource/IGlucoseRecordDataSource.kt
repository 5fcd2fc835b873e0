/*
 * Contract for reading and updating stored glucose records, where most queries deliver results
 * through callbacks instead of return values. It covers lookups by id, newest, oldest and day,
 * totals over a span of days, sync and claim-status filtering (optionally by meter serial),
 * duplicate checks against readings from a meter, and cleanup of incomplete rows.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.GlucoseRecordEntity

interface IGlucoseRecordDataSource {

    fun queryGlucoseRecordEntityByID(glucoseID: Int, glucoseEntity: (glucoseEntity: GlucoseRecordEntity) -> Unit)

    fun queryLastGlucoseRecordEntity(glucoseEntity: (glucoseEntity: GlucoseRecordEntity) -> Unit)

    fun queryOldestGlucoseRecordEntity(glucoseEntity: (glucoseEntity: GlucoseRecordEntity) -> Unit)

    fun queryTodayGlucoseRecordEntity(dateTime: String, glucoseList: (glucoseList: List<GlucoseRecordEntity>) -> Unit)

    /**
     * The callback takes a Float and then an Int, in the order its name gives: average first,
     * total second.
     */
    fun queryGlucoseRecordTotalAndAvgByDays(days: Int, avgAndTotal: (Float, Int) -> Unit)

    fun queryHaveNotSyncList(glucoseList: (glucoseList: List<GlucoseRecordEntity>) -> Unit)

    /**
     * No callback, so callers get no signal when the status write is done.
     */
    fun setGlucoseClaimStatus(listEntities: List<GlucoseRecordEntity>, status: String)

    fun getGlucoseClaimStatusUndefined(listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit)

    fun getGlucoseClaimStatusUndefinedWithoutUploadByMeterSn(listMeterSn: List<String>, listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit)

    fun getGlucoseClaimWithoutUpload(listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit)

    /**
     * The meter supplies its identifier as an Int, but the result comes back as a Long.
     */
    fun getLatestRuid(meterSn: String, ruidFromMeter: Int, latestRuid: (latestRuid: Long) -> Unit)

    fun deleteGlucoseIncomplete()

    fun checkGlucoseExistByGlucoseEntity(glucoseEntityFromMeter: GlucoseRecordEntity, glucoseExist: (glucoseExist: Boolean) -> Unit)


    fun getLastGlucose(entity: (glucoseEntity: GlucoseRecordEntity) -> Unit)

}
