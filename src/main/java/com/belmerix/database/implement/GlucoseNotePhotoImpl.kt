/*
 * Manages note photo rows through the DAO, posting every operation to the disk I/O executor so
 * callers never block on the database. Photos can be flagged as deleted by record id and handed to
 * a callback. They can also be removed outright by record id, by photo id, or by record id
 * together with photo code. Query results reach callers through callbacks:
 * queryPhotoNotDeleteByRecordId switches to the main-thread executor, while the other lookups call
 * back on the disk thread.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.GlucoseNotePhotoDAO
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto
import com.belmerix.executor.AppExecutors

class GlucoseNotePhotoImpl(
    private val glucoseNotePhotoDAO: GlucoseNotePhotoDAO,
    private val appExecutors: AppExecutors
) : IGlucoseNotePhotoDataSource {

    override fun insertGlucoseNotePhotoByList(glucoseNotePhoto: List<GlucoseNotePhoto>) {
        appExecutors.diskIO().execute {
            glucoseNotePhotoDAO.insertList(glucoseNotePhoto)
        }
    }

    override fun insertGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto) {
        appExecutors.diskIO().execute {
            glucoseNotePhotoDAO.insert(glucoseNotePhoto)
        }
    }

    override fun updateGlucoseNotePhoto(glucoseNotePhoto: GlucoseNotePhoto) {
        appExecutors.diskIO().execute {
            glucoseNotePhotoDAO.update(glucoseNotePhoto)
        }
    }

    override fun setPhotoDeleteByRecordId(
        recordId: Int,
        deletePhotoList: (List<GlucoseNotePhoto>) -> Unit
    ) {
        appExecutors.diskIO().execute {
            // The record's photos are flagged with value 1. The re-query and the callback run only
            // when at least one row changed, so a record with no photos never calls back.
            if (glucoseNotePhotoDAO.setPhotoDeleteByRecordId(recordId, 1) > 0) {
                // The list is read after the flag update, so the callback sees the rows as they
                // are stored after flagging.
                deletePhotoList(
                    glucoseNotePhotoDAO.queryGlucoseNotePhotoByRecordId(recordId)
                )
            }
        }
    }

    override fun queryPhotoNotDeleteByRecordId(
        recordId: Int,
        photoList: (List<GlucoseNotePhoto>) -> Unit
    ) {
        appExecutors.diskIO().execute {
            val photo = glucoseNotePhotoDAO.queryPhotoNotDeleteByRecordId(recordId)
            // The DAO result is read on the disk thread; only the callback moves to the main
            // thread.
            appExecutors.mainThread().execute {
                photoList.invoke(photo)
            }
        }
    }

    override fun deleteByRecordId(recordId: Int) {
        appExecutors.diskIO().execute {
            glucoseNotePhotoDAO.deleteByRecordId(recordId)
        }
    }

    override fun queryPhotoIsNotDeleteByPhotoPid(photoPid: Int, photo: (GlucoseNotePhoto?) -> Unit) {
        appExecutors.diskIO().execute {
            photo.invoke(
                glucoseNotePhotoDAO.queryPhotoIsNotDeleteByPhotoPid(photoPid)
            )
        }
    }

    override fun queryIsSyncRuleToSyncServerByRecordId(
        syncTag: Int,
        recordId: Int,
        photoList: (List<GlucoseNotePhoto>) -> Unit
    ) {
        appExecutors.diskIO().execute {
            // syncTag goes to the DAO query unchanged alongside the record id, and the resulting
            // list is passed on from the disk thread.
            photoList.invoke(
                glucoseNotePhotoDAO.queryIsSyncRuleToSyncServerByRecordId(syncTag, recordId)
            )
        }
    }

    override fun queryIsExitPhotoByCodeAndRecordId(
        photoCode: String,
        recordId: Int,
        photo: (GlucoseNotePhoto?) -> Unit
    ) {
        appExecutors.diskIO().execute {
            // The DAO result is passed straight through: null when no photo matches.
            photo.invoke(
                glucoseNotePhotoDAO.queryIsExitPhotoByCodeAndRecordId(photoCode, recordId)
            )
        }
    }

    override fun deletePhotoByPhotoPid(photoPid: Int) {
        appExecutors.diskIO().execute { glucoseNotePhotoDAO.deletePhotoByPhotoPid(photoPid) }
    }

    override fun deletePhotoByRecordIdAndPhotoCode(recordId: Int, photoCode: String) {
        appExecutors.diskIO().execute {
            glucoseNotePhotoDAO.deletePhotoByRecordIdAndPhotoCode(recordId, photoCode)
        }
    }
}
