/*
 * Room data class for a photo attached to a glucose note record, with integer sync and delete
 * flags whose values are the companion constants.
 */
package com.belmerix.database.entity.glucoseNotePhoto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = GlucoseNotePhoto.TABLE_NAME)
data class GlucoseNotePhoto(
    @ColumnInfo(name = "recordId") var recordId: Int,
    @ColumnInfo(name = "photoCode") var photoCode: String,
    @ColumnInfo(name = "photoPid") var photoPid: Int,
    @ColumnInfo(name = "photoPath") var photoPath: String,
    @ColumnInfo(name = "isSync") var isSync: Int,
    @ColumnInfo(name = "isDelete") var isDelete: Int
) {
    /**
     * The photo id is declared in the body, so the generated equals, hashCode and copy ignore it;
     * two rows differing only by photoId compare equal.
     */
    @PrimaryKey(autoGenerate = true)
    var photoId: Int = 0

    companion object {
        /**
         * Sync and Delete are both 1, and UnSync and UnDelete are both 0, so use the pair that
         * matches the column being set.
         */
        const val Sync = 1
        const val UnSync = 0
        const val Delete = 1
        const val UnDelete = 0
        const val TABLE_NAME = "GlucoseNotePhoto"
    }
}
