/*
 * Contract for storing error log records, clearing them, listing ones not yet uploaded, and
 * updating records by their key strings.
 */
package com.belmerix.database.data_source

import com.belmerix.database.entity.error_record.ErrorRecord

/**
 * 錯誤 Log
 */
interface IErrorRecordDataSource {
    fun save(errorRecord: ErrorRecord)
    fun insert(errorRecord: ErrorRecord)
    fun deleteAll()
    fun queryErrorRecordNotUpload(callback: (List<ErrorRecord>) -> Unit)
    fun updateByDateTime(errorDataKey: List<String>)
    fun removeAllData()
}
