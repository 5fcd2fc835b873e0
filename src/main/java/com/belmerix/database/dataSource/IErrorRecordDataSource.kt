/*
 * Declares error-record storage operations; the not-uploaded query passes its list to a callback
 * instead of returning it.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.errorRecord.ErrorRecord

interface IErrorRecordDataSource {

	fun removeAllData()

	fun insert(errorRecord: ErrorRecord)

	fun save(errorRecord: ErrorRecord)

	fun deleteAll()

	fun queryErrorRecordNotUpload(callback: (List<ErrorRecord>) -> Unit)

	fun updateByDateTime(errorDataKey: List<String>)

}
