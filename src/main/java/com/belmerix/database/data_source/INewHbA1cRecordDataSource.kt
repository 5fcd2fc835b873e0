package com.belmerix.database.data_source

import com.belmerix.database.entity.HbA1cRecord

/**
 * HbA1c
 */
interface INewHbA1cRecordDataSource {
    /**
     * 新增多筆HbA1cRecord
     */
    fun insertList(hbA1cRecord: List<HbA1cRecord>)

    /**
     * insert or update hbA1cRecord
     */
    fun insertOrUpdate(hbA1cRecord: HbA1cRecord, result: () -> Unit)

    /**
     * 更新HbA1cRecord
     */
    fun updateEntity(hbA1cRecord: HbA1cRecord, result: () -> Unit)

    /**
     * 新增hbA1cRecord，但要避免有效日期相同
     */
    fun insertToCheckEffectiveDate(hbA1cRecord: HbA1cRecord, result: (isOK: Boolean) -> Unit)

    /**
     * 依據上傳後的結果更新HbA1cRecord
     */
    fun updateHbA1cByUploadCallback(hbA1cRecord: HbA1cRecord, result: () -> Unit)


    /**
     * 刪除hbA1cRecord
     */
    fun deleteData(hbA1cRecord: HbA1cRecord, result: () -> Unit)

    /**
     * 查詢所有未刪除的資料
     */
    fun queryAllDataNotDelete(hbA1cRecordList: (recordList: List<HbA1cRecord>) -> Unit)

    /**
     * 查詢所有未同步的資料
     */
    fun queryHbA1cRecordUnSync(hbA1cRecordList: (hbA1cRecordList: List<HbA1cRecord>) -> Unit)
}
