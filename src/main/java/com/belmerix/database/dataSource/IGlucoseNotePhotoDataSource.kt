package com.belmerix.database.dataSource

import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto

interface IGlucoseNotePhotoDataSource {

    fun insertGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    fun insertGlucoseNotePhotoByList(glucoseNotePhoto: List<GlucoseNotePhoto>)

    fun deletePhotoByPhotoPid(photoPid: Int)

    fun updateGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    /**
     * The callback takes a non-null photo, while the DAO lookup can return null, so "no match"
     * cannot reach it.
     */
    fun queryIsExitPhotoByCodeAndRecordId(photoCode: String, recordId: Int, photo: (GlucoseNotePhoto?) -> Unit)

    fun deletePhotoByRecordIdAndPhotoCode(recordId: Int, photoCode: String)

    /**
     * Same non-null callback as above; a missing photo cannot be passed through.
     */
    fun queryPhotoIsNotDeleteByPhotoPid(photoPid: Int, photo: (GlucoseNotePhoto?) -> Unit)

    fun queryPhotoNotDeleteByRecordId(recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)

    /**
     * The callback receives a list of photos.
     */
    fun setPhotoDeleteByRecordId(recordId: Int, deletePhotoList:(List<GlucoseNotePhoto>) -> Unit)

    fun deleteByRecordId(recordId: Int)

    fun queryIsSyncRuleToSyncServerByRecordId(syncTag: Int, recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)

}
