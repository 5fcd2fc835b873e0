/*
 * Room data-access methods for the glucose_note_photo table, which ties photos to a record by
 * record_id. Rows carry an is_delete flag for soft deletion plus sync flags. Most reads skip
 * soft-deleted rows, while the DELETE queries remove rows outright. setPhotoDeleteByRecordId
 * writes the flag on every photo of a record and returns how many rows changed.
 */
package com.belmerix.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto

@Dao
interface GlucoseNotePhotoDAO {


    //ADD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(glucoseNotePhoto: GlucoseNotePhoto)

    /**
     * Each photo in the list whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(glucoseNotePhotoList: List<GlucoseNotePhoto>)

    //DELETE
    @Query("DELETE FROM glucose_note_photo WHERE photo_pid = :photoPid")
    fun deletePhotoByPhotoPid(photoPid: Int)

    /**
     * Filters on record_id using the given value; IN with one Int acts as equality.
     */
    @Query("DELETE FROM glucose_note_photo WHERE record_id in(:recordId)")
    fun deleteByRecordId(recordId: Int)

    /**
     * Deletes only when both record_id and photo_code match.
     */
    @Query("DELETE FROM glucose_note_photo WHERE record_id = :recordId AND photo_code = :photoCode")
    fun deletePhotoByRecordIdAndPhotoCode(recordId: Int, photoCode: String)

    /**
     * Empties the whole table, because WHERE TRUE matches every row.
     */
    @Query("DELETE FROM glucose_note_photo WHERE TRUE")
    fun nukeTable()

    //UPDATE
    @Update
    fun update(glucoseNotePhoto: GlucoseNotePhoto)

    //QUERY
    @Query("SELECT * FROM glucose_note_photo WHERE photo_pid = :photoPid AND is_delete = 0")
    fun queryPhotoIsNotDeleteByPhotoPid(photoPid: Int): GlucoseNotePhoto?

    @Query("UPDATE glucose_note_photo SET is_delete = :deleteTag WHERE record_id = :recordId")
    fun setPhotoDeleteByRecordId(recordId: Int, deleteTag: Int): Int

    /**
     * Includes soft-deleted photos, unlike the query below.
     */
    @Query("SELECT * FROM glucose_note_photo WHERE record_id = :recordId ")
    fun queryGlucoseNotePhotoByRecordId(recordId: Int): List<GlucoseNotePhoto>

    @Query("SELECT * FROM glucose_note_photo WHERE is_delete = 0 AND record_id = :recordId")
    fun queryPhotoNotDeleteByRecordId(recordId: Int): List<GlucoseNotePhoto>

    /**
     * Returns null when nothing matches; with several matches, Room returns the first row.
     */
    @Query("SELECT * FROM glucose_note_photo WHERE photo_code = :photoCode AND record_id = :recordId AND is_sync = 0 AND is_delete = 0")
    fun queryIsExitPhotoByCodeAndRecordId(photoCode: String, recordId: Int): GlucoseNotePhoto?

    @Query("SELECT * FROM glucose_note_photo WHERE is_sync_rule_to_sync_server = :syncTag AND record_id = :recordId")
    fun queryIsSyncRuleToSyncServerByRecordId(syncTag: Int, recordId: Int): List<GlucoseNotePhoto>
}
