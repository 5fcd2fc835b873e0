/*
 * Declares storage operations for photos attached to glucose notes, addressed by photo pid, by
 * record id, or by record id plus photo code. Queries and the record-wide delete-marking step hand
 * their results to callbacks rather than returning them.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto

interface IGlucoseNotePhotoDataSource {

    fun insertGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    fun insertGlucoseNotePhotoByList(glucoseNotePhoto: List<GlucoseNotePhoto>)

    fun deletePhotoByPhotoPid(photoPid: Int)

    fun updateGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    /**
     * The callback gets null when no photo matches.
     */
    fun queryIsExitPhotoByCodeAndRecordId(photoCode: String, recordId: Int, photo: (GlucoseNotePhoto?) -> Unit)

    fun deletePhotoByRecordIdAndPhotoCode(recordId: Int, photoCode: String)

    /**
     * Same nullable callback as above: null when the photo is missing or deleted.
     */
    fun queryPhotoIsNotDeleteByPhotoPid(photoPid: Int, photo: (GlucoseNotePhoto?) -> Unit)

    fun queryPhotoNotDeleteByRecordId(recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)

    /**
     * Unlike deleteByRecordId, this one reports back through a callback that receives a list of
     * photos.
     */
    fun setPhotoDeleteByRecordId(recordId: Int, deletePhotoList:(List<GlucoseNotePhoto>) -> Unit)

    fun deleteByRecordId(recordId: Int)

    fun queryIsSyncRuleToSyncServerByRecordId(syncTag: Int, recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)

}
