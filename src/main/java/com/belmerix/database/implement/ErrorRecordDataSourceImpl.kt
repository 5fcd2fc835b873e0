/*
 * Persists error records through the DAO, posting each operation as a task on the disk I/O
 * executor, so every method returns before the database work runs. save picks insert or update by
 * looking up the record's date-time string, updateByDateTime marks matches as synced, and
 * queryErrorRecordNotUpload calls back on the disk thread.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.ErrorRecordDao
import com.belmerix.database.dataSource.IErrorRecordDataSource
import com.belmerix.database.entity.errorRecord.ErrorRecord
import com.belmerix.executor.AppExecutors

class ErrorRecordDataSourceImpl(
    private val errorRecordDao: ErrorRecordDao,
    private val appExecutors: AppExecutors
) : IErrorRecordDataSource {

    override fun insert(errorRecord: ErrorRecord) {
        appExecutors.diskIO().execute {
            errorRecordDao.insert(errorRecord)
        }
    }

    override fun save(errorRecord: ErrorRecord) {
        appExecutors.diskIO().execute {
            // The lookup and the write run in the same task; a null or empty lookup result means
            // the record is inserted.
            if (checkErrorRecordNotExist(dateTime = errorRecord.dateTimeString)) {
                errorRecordDao.insert(errorRecord)
            } else{
                errorRecordDao.update(errorRecord)
            }
        }
    }

    override fun deleteAll() {
        appExecutors.diskIO().execute {
            errorRecordDao.deleteAll()
        }
    }

    override fun updateByDateTime(errorDataKey: List<String>) {
        errorDataKey.forEach {
            appExecutors.diskIO().execute {
                // Each key loses its last two characters before the lookup, e.g. "abc12" searches
                // "abc". A key shorter than two characters makes substring throw inside the task.
                errorRecordDao.getErrorRecordListByDatetimeString(it.substring(0, it.length - 2))?.apply {
                    // Every matched record gets synced = 1, then the whole list is written back in
                    // one update call.
                    forEach { errorRecord -> errorRecord.synced = 1 }
                    updateErrorRecordList(this)
                }
            }
        }
    }

    override fun queryErrorRecordNotUpload(callback: (List<ErrorRecord>) -> Unit) {
        appExecutors.diskIO().execute {
            // A null DAO result means the callback is never invoked.
            errorRecordDao.queryErrorRecordNotUpload()?.let {
                callback(it)
            }
        }
    }

    override fun removeAllData() {
        appExecutors.diskIO().execute {
            errorRecordDao.nukeTable()
        }
    }

    private fun updateErrorRecordList(listErrorRecode: List<ErrorRecord>) =
        errorRecordDao.update(listErrorRecode)

    private fun checkErrorRecordNotExist(dateTime: String): Boolean =
        errorRecordDao.getErrorRecordListByDatetimeString(dateTime).isNullOrEmpty()
}
