/*
 * Room entity for the ErrorRecord table, one row per meter error with its reading values; every
 * constructor field has a default, so Kotlin also emits a no-argument constructor.
 */
package com.belmerix.database.entity.errorRecord

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ErrorRecord.ERROR_RECORD)
data class ErrorRecord (
        var meterSn : String = "",
        var errorNumber : Int = 0,
        var glucose : Int = 0,
        var customerCode: Int = 0,
        var formulaCode : Int = 0,
        var current : Int = 0,
        var thermal : Float = 0f,
        var dateTimeString : String = "",
        var synced : Int = 0
){
    /**
     * Long key, unlike the Int id of HbA1cRecord; 0 means Room generates it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0

    companion object {
        const val ERROR_RECORD = "ErrorRecord"
    }
}
