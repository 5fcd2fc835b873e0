package com.belmerix.database.data_source

import com.belmerix.database.entity.glucose_note_photo.GlucoseNotePhoto

/**
 * 照片註記
 */
interface IGlucoseNotePhotoDataSource {
    /**
     * 新增照片註記
     * @param glucoseNotePhoto 照片註記
     */
    fun insertGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    /**
     * 新增多筆照片註記
     * @param glucoseNotePhoto 照片註記
     */
    fun insertGlucoseNotePhotoByList(glucoseNotePhoto: List<GlucoseNotePhoto>)

    /**
     * 更新照片註記
     * @param glucoseNotePhoto 照片註記
     */
    fun updateGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto)

    /**
     * 刪除照片註記 Local
     * @param recordId 血糖 or HbA1C 紀錄id
     * @param photoCode 血糖 or HbA1C
     */
    fun deletePhotoByRecordIdAndPhotoCode(recordId: Int, photoCode: String)

    /**
     * 刪除照片註記 Local
     * @param recordId 血糖 or HbA1C 紀錄id
     */
    fun deleteByRecordId(recordId: Int)
    /**
     * 軟刪除照片註記 Server
     * @param recordId 血糖 or HbA1C 紀錄id
     * @param deletePhotoList 被軟刪除照片註記的List
     */
    fun setPhotoDeleteByRecordId(recordId: Int, deletePhotoList: (List<GlucoseNotePhoto>) -> Unit)

    /**
     * 依照 photoCode , recordId ,查詢照片是否存在
     * @param photoCode 血糖 or HbA1C
     * @param recordId 血糖 or HbA1C 紀錄id
     * @param photo 照片註記
     */
    fun queryIsExitPhotoByCodeAndRecordId(photoCode: String, recordId: Int, photo: (GlucoseNotePhoto?) -> Unit)

    /**
     *依據血糖紀錄或HbA1c 新增的照片註記，以及為刪除的照片
     * @param recordId 血糖 or HbA1C 紀錄id
     * @param photoList 照片註記
     */
    fun queryPhotoNotDeleteByRecordId(recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)

    /**
     * 依照 photoPid 查詢照片註記 isDelete 為 false
     * @param photoPid 照片註記主鍵id
     * @param photo 照片註記
     */
    fun queryPhotoIsNotDeleteByPhotoPid(photoPid: Int, photo: (GlucoseNotePhoto?) -> Unit)

    /**
     * 依照 photoPid 刪除照片註記
     * @param photoPid 照片註記主鍵id
     */
    fun deletePhotoByPhotoPid(photoPid: Int)

    /**
     * 查詢需要同步OnCloudUrl的照片註記
     * @param syncTag 同步狀態
     * @param recordId 血糖 or HbA1C 紀錄id
     * @param photoList 照片註記
     */
    fun queryIsSyncRuleToSyncServerByRecordId(syncTag: Int, recordId: Int, photoList: (List<GlucoseNotePhoto>) -> Unit)
}
