/*
 * Wraps the HbA1c record DAO so every database call runs on the disk I/O executor, with most
 * results handed back through callbacks posted to the main thread. Each method does its reads and
 * writes inside a single disk task. The two upsert paths first look up an existing row, copy the
 * incoming fields onto it and update it, or insert the incoming record when no row is found. A
 * separate insert path rejects a record whose effective date falls on the same calendar day as any
 * non-deleted record.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.HbA1cRecordDAO
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.executor.AppExecutors
import com.belmerix.utils.DateFormatCalculationUtils

class NewHbA1cRecordImpl(
    private val hbA1cRecordDAO: HbA1cRecordDAO,
    private val appExecutors: AppExecutors
) : INewHbA1cRecordDataSource {

    /**
     * Both the new record's effectiveDate and each stored one are reduced from yyyyMMddHHmmss to
     * yyyyMMdd, so only the calendar day is compared. For example, two readings taken hours apart
     * on the same day give equal strings, and the new one is not inserted. The check and the
     * insert run in the same disk task. The result is true only when the insert was issued.
     */
    override fun insertToCheckEffectiveDate(hbA1cRecord: HbA1cRecord, result: (isInsert: Boolean) -> Unit) {
        appExecutors.diskIO().execute {
            val allHbA1cList = hbA1cRecordDAO.queryAllDataNotDelete()
            var isInsert = true
            // With no stored records the day comparison is skipped and isInsert stays true.
            if (allHbA1cList.isNotEmpty()) {
                val hbA1cRecordTime = DateFormatCalculationUtils.getTimeToFormatParseFormat(hbA1cRecord.effectiveDate, "yyyyMMddHHmmss", "yyyyMMdd", true)
                // The loop scans the whole list, and a single match is enough to leave isInsert
                // false.
                for (hbA1c in allHbA1cList) {
                    val hashA1cTime = DateFormatCalculationUtils.getTimeToFormatParseFormat(
                        hbA1c.effectiveDate,
                        "yyyyMMddHHmmss",
                        "yyyyMMdd",
                        true
                    )
                    if (hbA1cRecordTime == hashA1cTime) {
                        isInsert = false
                    }
                }
            }
            if(isInsert){
                hbA1cRecordDAO.insert(hbA1cRecord)
            }
            // The outcome is posted to the main thread only after the insert call has returned.
            appExecutors.mainThread().execute{
                result.invoke(isInsert)
            }
        }
    }

    /**
     * There is no callback, so callers cannot tell when the batch has been written.
     */
    override fun insertList(hbA1cRecord: List<HbA1cRecord>) {
        appExecutors.diskIO().execute {
            hbA1cRecordDAO.insert(hbA1cRecord)
        }
    }

    override fun queryAllDataNotDelete(hbA1cRecordList: (List<HbA1cRecord>) -> Unit) {
        appExecutors.diskIO().execute {
            val list = hbA1cRecordDAO.queryAllDataNotDelete()
            appExecutors.mainThread().execute {
                hbA1cRecordList.invoke(list)
            }

        }
    }

    /**
     * Rows are matched on recordId. A found row is the object passed to update, after each listed
     * field is copied from the incoming record. A missing row leads to inserting the incoming
     * object as it is.
     */
    override fun insertOrUpdate(hbA1cRecord: HbA1cRecord, result: () -> Unit) {
        appExecutors.diskIO().execute {
            val mHbA1cRecord = hbA1cRecordDAO.queryHbA1cRecordByRecordId(hbA1cRecord.recordId)
            if (mHbA1cRecord != null) {
                mHbA1cRecord.recordId = hbA1cRecord.recordId
                mHbA1cRecord.effectiveDate = hbA1cRecord.effectiveDate
                mHbA1cRecord.usage = hbA1cRecord.usage
                mHbA1cRecord.hbA1cValue = hbA1cRecord.hbA1cValue
                mHbA1cRecord.isManual = hbA1cRecord.isManual
                mHbA1cRecord.isSyncToServer = hbA1cRecord.isSyncToServer
                mHbA1cRecord.isDelete = hbA1cRecord.isDelete
                mHbA1cRecord.source = hbA1cRecord.source
                hbA1cRecordDAO.update(mHbA1cRecord)
            } else {
                hbA1cRecordDAO.insert(hbA1cRecord)
            }
            appExecutors.mainThread().execute {
                result.invoke()
            }
        }

    }

    override fun deleteData(hbA1cRecord: HbA1cRecord, result: () -> Unit) {
        appExecutors.diskIO().execute {
            hbA1cRecordDAO.deleteHbA1cRecord(hbA1cRecord)
            appExecutors.mainThread().execute {
                result.invoke()
            }
        }
    }

    /**
     * Unlike queryAllDataNotDelete, the list reaches the callback on the disk I/O thread, so any
     * UI work inside it needs its own switch to the main thread.
     */
    override fun queryHbA1cRecordUnSync(hbA1cRecordList: (List<HbA1cRecord>) -> Unit) {
        appExecutors.diskIO().execute {
            hbA1cRecordList.invoke(hbA1cRecordDAO.queryHbA1cRecordUnSync())
        }
    }

    override fun updateEntity(hbA1cRecord: HbA1cRecord, result: () -> Unit) {
        appExecutors.diskIO().execute {
            hbA1cRecordDAO.update(hbA1cRecord)
            appExecutors.mainThread().execute {
                result.invoke()
            }
        }

    }

    /**
     * The row is looked up by effectiveDate through queryHbA1cRecordByNotSync, not by recordId.
     * The record is then either inserted, or its fields, including the recordId, are copied onto
     * the found row. Here result runs on the disk I/O thread.
     */
    override fun updateHbA1cByUploadCallback(hbA1cRecord: HbA1cRecord, result: () -> Unit) {
        appExecutors.diskIO().execute {
            val update = hbA1cRecordDAO.queryHbA1cRecordByNotSync(hbA1cRecord.effectiveDate)
            if(update == null){
                hbA1cRecordDAO.insert(hbA1cRecord)
            }else{
                update.recordId = hbA1cRecord.recordId
                update.effectiveDate = hbA1cRecord.effectiveDate
                update.usage = hbA1cRecord.usage
                update.hbA1cValue = hbA1cRecord.hbA1cValue
                update.isManual = hbA1cRecord.isManual
                update.isSyncToServer = hbA1cRecord.isSyncToServer
                update.isDelete = hbA1cRecord.isDelete
                update.source = hbA1cRecord.source
                hbA1cRecordDAO.update(update)
            }
            result.invoke()
        }
    }


}
