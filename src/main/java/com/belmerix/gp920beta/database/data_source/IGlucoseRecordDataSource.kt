/*
 * Declares glucose record storage operations, where each query hands its result to a callback
 * instead of returning it. Several callbacks take nullable values, so an implementation can report
 * absence with null.
 */
package com.belmerix.gp920beta.database.data_source

import com.belmerix.gp920beta.models.GlucoseRecordEntity

interface IGlucoseRecordDataSource {

    fun checkGlucoseExistByGlucoseEntity(
        glucoseEntityFromMeter: GlucoseRecordEntity,
        glucoseExist: (Boolean) -> Unit
    )

    /**
     * Takes no callback, so callers get no completion signal.
     */
    fun deleteGlucoseIncomplete()

    /**
     * The meter's ruid arrives as an Int, while the result is delivered as a Long.
     */
    fun getLatestRuid(meterSn: String, ruidFromMeter: Int, latestRuid: (Long) -> Unit)

    fun queryGlucoseRecordEntityByID(
        glucoseID: Int,
        glucoseEntity: (GlucoseRecordEntity?) -> Unit
    )

    fun queryGlucoseRecordTotalAndAvgByDays(days: Int, avgAndTotal: (Float, Int) -> Unit)

    fun queryHaveNotSyncList(glucoseList: (List<GlucoseRecordEntity>?) -> Unit)

    fun queryLastGlucoseRecordEntity(glucoseEntity: (GlucoseRecordEntity?) -> Unit)

    fun queryOldestGlucoseRecordEntity(glucoseEntity: (GlucoseRecordEntity?) -> Unit)

    fun queryTodayGlucoseRecordEntity(
        dateTime: String,
        glucoseList: (List<GlucoseRecordEntity>?) -> Unit
    )
}
