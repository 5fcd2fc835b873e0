/*
 * Declares HbA1c record storage operations. All but insertList report completion or results
 * through a callback. insertToCheckEffectiveDate answers with a Boolean, so the caller learns that
 * insert's outcome through it.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.HbA1cRecord

interface INewHbA1cRecordDataSource {

	fun queryAllDataNotDelete(hbA1cRecordList: (List<HbA1cRecord>) -> Unit)

	fun insertOrUpdate(hbA1cRecord: HbA1cRecord, result: () -> Unit)

	fun deleteData(hbA1cRecord: HbA1cRecord, result: () -> Unit)

	fun queryHbA1cRecordUnSync(hbA1cRecordList: (List<HbA1cRecord>) -> Unit)

	fun insertToCheckEffectiveDate(hbA1cRecord: HbA1cRecord, result: (Boolean) -> Unit)

	fun updateHbA1cByUploadCallback(hbA1cRecord: HbA1cRecord, result: () -> Unit)

	fun updateEntity(hbA1cRecord: HbA1cRecord, result: () -> Unit)

	fun insertList(hbA1cRecord: List<HbA1cRecord>)

}
