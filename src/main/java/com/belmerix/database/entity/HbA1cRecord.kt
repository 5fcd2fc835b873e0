/*
 * Room entity for the HbA1cRecord table, one row per HbA1c reading; its Int flag columns isManual,
 * isSyncToServer and isDelete hold the 0/1 values named in the companion object.
 */
package com.belmerix.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = HbA1cRecord.TABLE_NAME)
data class HbA1cRecord (
    @ColumnInfo
    var recordId: Int, //記錄id

    var effectiveDate: String, //記錄時間
    var usage: Float, //記錄所使用的eAG參數
    var hbA1cValue: Float, //記錄的HbA1c值
    var isManual: Int, //是否為手動輸入

    var isSyncToServer: Int, //是否已同步到server

    var isDelete: Int, //是否被刪除

    var source: String //資料來源位置
        ) {
    /**
     * Declared outside the constructor, so the data-class equals, hashCode and copy ignore it;
     * Room treats the 0 as unset and generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    companion object {
        const val TABLE_NAME = "HbA1cRecord"
        const val Manual = 1 //手動輸入
        const val FromServer = 0 //來自server
        const val Sync = 1 //已同步
        const val UnSync = 0 //尚未同步
        const val Delete = 1 //已刪除
        const val UnDelete = 0 //尚未刪除
    }
}
