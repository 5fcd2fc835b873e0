/*
 * Syncs and deletes the photos attached to one glucose record. Building an instance already does
 * database work, because init resolves the record's static key by looking it up or generating one.
 * syncNotePhoto asks the data source for the record's non-deleted photos. Inside that callback it
 * hashes the uid together with the photo ids and posts notePhotoSync to the networkIO executor.
 * deletePhoto reuses the same static key and uid.
 */
package com.belmerix.gp920beta.authorization

import android.content.Context

import com.belmerix.GP920Application
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.InputHelper

import java.security.NoSuchAlgorithmException

class SyncNotePhoto2(context: Context, private val glucoseRecordEntity: GlucoseRecordEntity) {

    private val keyDAO = KeyDAO(context)
    /**
     * Set once in init. syncNotePhoto and deletePhoto both depend on it being resolved first.
     */
    private var staticKey: String = ""
    /**
     * Written only when the query returns photos and hashing succeeds; otherwise it stays empty.
     */
    private var photoKey = ""
    private val glucoseNotePhotoDataSource: IGlucoseNotePhotoDataSource = GP920Application
            .getDatabaseManager().provideGlucoseNotePhotoDataSource()
    /**
     * Read once at construction, so a later profile change is not seen by this instance.
     */
    private val uid = Profile.getInstance(context).uid

    /**
     * Runs after the property initializers above, so keyDAO and uid are already set when
     * getStaticKey reads them.
     */
    init {
        staticKey = getStaticKey()
    }

    fun syncNotePhoto() {
        // Read once before the query, so the value sent is the record's time as of this call.
        val lastModifyTime = glucoseRecordEntity.lastModifyTime

        /*
        查詢所有圖片，並產生key值
         */

        val stringBuilder = StringBuilder()

        // The callback appends the ids in list order. For example, with uid "u1" and pids 3 and
        // 12, the hash input is "u1312".
        glucoseNotePhotoDataSource.queryPhotoNotDeleteByRecordId(glucoseRecordEntity.id, { glucoseNotePhotos ->
            if (glucoseNotePhotos != null && glucoseNotePhotos.size > 0) {

                //查詢後，有照片

                for (glucoseNotePhoto in glucoseNotePhotos) {
                    // The second destructured component is taken as the photo id, and the first is
                    // ignored.
                    val (_, pid) = glucoseNotePhoto
                    stringBuilder.append(pid)
                }

                // If hashing throws, the error is only printed and no sync is posted for this
                // record.
                try {
                    photoKey = Md5Base64.getSHA256Base64("" + uid + stringBuilder)

                    //send
                    AppExecutors.getInstance().networkIO().execute {
                        NetworkController.getInstance().notePhotoSync(uid, staticKey, photoKey, lastModifyTime, glucoseRecordEntity)
                    }

                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            } else {

                //send
                AppExecutors.getInstance().networkIO().execute {
                    // A null or empty photo list sends the literal "NONE" in place of a hashed
                    // photo key.
                    NetworkController.getInstance().notePhotoSync(uid, staticKey, "NONE", lastModifyTime, glucoseRecordEntity)
                }
            }
        })
    }

    /*
    如果查無資料，產生新的STATIC_KEY，並回應
     */
    private fun getStaticKey(): String {
        var staticKey = keyDAO.getStaticKeyByRecordId(glucoseRecordEntity.id)
        // InputHelper.isEmpty decides whether the stored key is usable; if not, a new one is
        // generated from the record and uid.
        if (InputHelper.isEmpty(staticKey)) {

            //產生新的static key
            staticKey = keyDAO.generateStaticKey(glucoseRecordEntity, uid)
        }

        return staticKey
    }

    /*
    刪除照片
     */
    fun deletePhoto(pid: Int) {
        AppExecutors.getInstance().networkIO().execute {
            // The photo is identified by pid alone, under the static key resolved at construction.
            NetworkController.getInstance().noteImgDel(uid, staticKey, pid)
        }
    }
}
