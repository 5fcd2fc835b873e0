/*
 * Holds one HbA1c record, built either from a database cursor row or from explicit values.
 */
package com.belmerix.gp920beta.models

import android.database.Cursor
import com.belmerix.gp920beta.database.tables.A1cRecord

class HbA1cEntity {
    var id = 0
    var effectiveDate: String = ""
    var usage = 0f
    var a1cRecord = 0f
    /**
     * Stores the DEL_TAG column as an int flag rather than a Boolean.
     */
    var isDelete = 0
    var source: String = ""

    /**
     * The cursor must already point at a row holding every A1cRecord column read below; columns
     * are looked up by name, so their order does not matter.
     */
    constructor(cursor: Cursor) {
        id = cursor.getInt(cursor.getColumnIndex(A1cRecord.ID))
        effectiveDate = cursor.getString(cursor.getColumnIndex(A1cRecord.EFFECTIVE_DATE))
        usage = cursor.getFloat(cursor.getColumnIndex(A1cRecord.USAGE))
        a1cRecord = cursor.getFloat(cursor.getColumnIndex(A1cRecord.A1C_RECORD))
        isDelete = cursor.getInt(cursor.getColumnIndex(A1cRecord.DEL_TAG))
        source = cursor.getString(cursor.getColumnIndex(A1cRecord.SOURCE_NAME))
    }

    constructor(
        id: Int,
        effectiveDate: String,
        usage: Float,
        a1cRecord: Float,
        isDelete: Int,
        source: String
    ) {
        this.id = id
        this.effectiveDate = effectiveDate
        this.usage = usage
        this.a1cRecord = a1cRecord
        this.isDelete = isDelete
        this.source = source
    }
}
