/*
 * Serves HbA1c records by running each DAO call on the disk executor. queryA1cRecordNotDelete and
 * queryAllA1cRecord post their lists to the main thread, while insertHbA1cEntity saves without a
 * callback. queryA1cRecordNotDelete also thins the stored list to one record per calendar day.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.A1cRecordDAO
import com.belmerix.gp920beta.database.dataSource.IHbA1cRecordDataSource
import com.belmerix.gp920beta.models.HbA1cEntity
import com.belmerix.utils.DateFormatCalculationUtils

class HbA1cRecordImpl(
    private val appExecutors: AppExecutors,
    private val a1cRecordDAO: A1cRecordDAO
) : IHbA1cRecordDataSource {

    override fun queryA1cRecordNotDelete(hbA1cDataList: (hbA1cEntity: List<HbA1cEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            val returnList = mutableListOf<HbA1cEntity>()
            val a1cList: List<HbA1cEntity> = a1cRecordDAO.queryHbA1cEntityList()
            if (a1cList.isNotEmpty()) {
                // Keep only the first record of each run of records sharing the same day
                var todayString = ""
                a1cList.forEach {
                    // Cuts the timestamp from yyyyMMddHHmmss down to yyyyMMdd, so records are
                    // grouped by day only.
                    val effectiveDateString = DateFormatCalculationUtils.getTimeToFormatParseFormat(it.effectiveDate, "yyyyMMddHHmmss", "yyyyMMdd", true)
                    // The check compares only with the previously kept day, so it relies on the
                    // DAO returning same-day records next to each other. Days 1, 1, 2, 1 keep 1,
                    // 2, 1.
                    if (effectiveDateString != todayString) {
                        returnList.add(it)
                        todayString = effectiveDateString
                    }
                }
            }
            appExecutors.mainThread().execute {
                hbA1cDataList.invoke(returnList)
            }
        }
    }

    override fun insertHbA1cEntity(hbA1cEntity: HbA1cEntity) {
        // Fire-and-forget save: the caller gets no signal when it finishes or fails.
        appExecutors.diskIO().execute {
            a1cRecordDAO.saveA1cToDatabase(hbA1cEntity)
        }
    }

    override fun queryAllA1cRecord(hbA1cDataList: (hbA1cList: List<HbA1cEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            val a1cList: List<HbA1cEntity> = a1cRecordDAO.queryAll()
            appExecutors.mainThread().execute {
                hbA1cDataList.invoke(a1cList)
            }
        }
    }
}
