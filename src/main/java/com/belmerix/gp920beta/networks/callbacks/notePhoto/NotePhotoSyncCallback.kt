/*
 * Reconciles the note photos of one glucose record with the server. The first record in the
 * response's "data" array has its "photo" entries collected into photoSyncList before the
 * SyncStatus result is read, and both update branches use that list. CLIENT_NEED_UPDATE starts
 * downloads of listed photos that are missing locally and sets the record's photo flag.
 * SERVER_NEED_UPDATE asks the server to delete listed photos with no matching local row, uploads
 * local photos found by the data source query, and skips records of type POCT. Both update
 * branches stamp lastModifyTime and save the record. FAIL reports errMsg to Slack, and all network
 * work goes through NetworkController.
 */
package com.belmerix.gp920beta.networks.callbacks.notePhoto

import android.content.Context
import android.net.Uri
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.utils.PhotoSync
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.InputHelper
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.belmerix.utils.SyncStatus
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

class NotePhotoSyncCallback(
    private val context: Context,
    private val staticKey: String,
    private val glucoseRecordEntity: GlucoseRecordEntity
) : Callback {

    private val TAG = NotePhotoSyncCallback::class.java.simpleName
    private val glucoseNotePhotoDatabaseManager: IGlucoseNotePhotoDataSource =
        GP920Application
            .getDatabaseManager()
            .provideGlucoseNotePhotoDataSource()

    /**
     * Read once at construction; downloads send it as a string and deletions send it as a Long.
     */
    private val uid: Long = Profile.getInstance(context).uid
    /**
     * Filled in onResponse from the server's photo list, then read by downloadNotePhotos and
     * deleteFormServerPhotoHaveNotPid.
     */
    private val photoSyncList: MutableList<PhotoSync> = ArrayList()

    /**
     * Logs a transport failure as a silent upload event; nothing is retried here.
     */
    override fun onFailure(call: Call, e: IOException) {
        val tag = this.javaClass.simpleName
        ApiLotUtil.saveUploadSilentLogEvent(context, e, tag)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val peekBody: ResponseBody = response.peekBody(1048576L)
            val jsonStr = peekBody.string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                return
            }

            val responseObj = JsonParser.parseString(jsonStr).asJsonObject
            // Only element 0 is read; an empty array leaves photoSyncList empty.
            val dataArray = responseObj.getAsJsonArray("data")
            if (dataArray.size() > 0) {
                val records = dataArray[0].asJsonObject
                val photos = records.getAsJsonArray("photo")
                val size: Int = photos.size()
                // Each entry becomes a PhotoSync of its name, pid and code; for example, two
                // entries add two items.
                for (i in 0 until size) {
                    val photo = photos[i].asJsonObject
                    val name: String = JsonUtils.getString(photo, "name")
                    val pid: Int = JsonUtils.getInt(photo, "pid")
                    val code: String = JsonUtils.getString(photo, "code")
                    photoSyncList.add(
                        PhotoSync(
                            name,
                            pid,
                            code
                        )
                    )
                }
            }
            val result = SyncStatus.valueOf(JsonUtils.getInt(responseObj, "result"))
            when (result) {
                SyncStatus.FAIL -> {
                    // Reported to Slack and logged only when the message is non-empty.
                    val errMsg = responseObj["errMsg"].asString
                    if (InputHelper.isNotEmpty(errMsg)) {
                        SlackTools.getInstance().sendAppMessageFromSlack(
                            TAG,
                            call.request(),
                            response,
                            jsonStr,
                            errMsg
                        )
                        Log.d(TAG, "errMsg = $errMsg")
                    }
                }

                SyncStatus.CLIENT_NEED_UPDATE -> {
                    // The flag becomes 1 when the server lists any photo and 0 when it lists none.
                    // It is set right after the downloads are started, not after they finish.
                    if (photoSyncList.size > 0) {
                        downloadNotePhotos()
                        glucoseRecordEntity.photo = 1
                    } else {
                        glucoseRecordEntity.photo = 0
                    }
                    glucoseRecordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
                        .saveRecordToDatabase(glucoseRecordEntity)
                }

                SyncStatus.SERVER_NEED_UPDATE -> {
                    // POCT records return here, with no deletion, no upload and no save.
                    if (glucoseRecordEntity.dataType == GlucoseRecord.DATA_TYPE_POCT) {
                        return
                    }
                    // Server deletions are requested before local photos are queried for upload.
                    deleteFormServerPhotoHaveNotPid()
                    // Each photo this query returns is uploaded from its stored photoPath.
                    glucoseNotePhotoDatabaseManager.queryIsSyncRuleToSyncServerByRecordId(
                        0,
                        glucoseRecordEntity.id
                    ) { noteImgFiles: List<GlucoseNotePhoto?>? ->
                        if (noteImgFiles != null && noteImgFiles.size > 0) {
                            for (file in noteImgFiles) {
                                val photoPath = file!!.photoPath
                                uploadSinglePhoto(
                                    photoPath,
                                    file
                                )
                            }
                        }
                    }
                    // Timestamp and save happen in this branch whether or not any photo was
                    // uploaded.
                    glucoseRecordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
                        .saveRecordToDatabase(glucoseRecordEntity)
                }

                else -> {}
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * A listed photo is downloaded only when no local row has its code for this record. For
     * example, if the server lists codes A and B and only A exists locally, only B is fetched.
     */
    private fun downloadNotePhotos() {
        val gid: Int = glucoseRecordEntity.id
        for (info in photoSyncList) {
            val photoName = info.name
            val photoPid = info.pid
            val photoCode = info.code
            glucoseNotePhotoDatabaseManager.queryIsExitPhotoByCodeAndRecordId(
                photoCode,
                gid
            ) { noteImgFile: GlucoseNotePhoto? ->
                if (noteImgFile == null) {
                    downloadSingleNotePhoto(
                        photoPid,
                        photoName,
                        gid,
                        photoCode
                    )
                }
            }
        }
    }

    /**
     * Passes the uid as a string, along with the static key, pid, name, record id and code, to the
     * download request.
     */
    private fun downloadSingleNotePhoto(
        pid: Int,
        photoName: String,
        gid: Int,
        photoCode: String
    ) {
        NetworkController.getInstance()
            .downloadNotePhotoV2(uid.toString(), staticKey, pid, photoName, gid, photoCode)
    }

    /**
     * Derives the MIME type from a file Uri built on the path, then sends the upload with the
     * photo entity.
     */
    private fun uploadSinglePhoto(imgFilePath: String, glucoseNotePhoto: GlucoseNotePhoto) {
        val mimeType = ImageUtility(context).getMimeType(Uri.fromFile(File(imgFilePath)))
        NetworkController.getInstance()
            .noteImgUpd(
                staticKey,
                imgFilePath,
                mimeType,
                glucoseNotePhoto
            )
    }

    /**
     * For each server pid with no local not-deleted row, the server is asked to delete that photo,
     * so photos removed locally are also removed remotely.
     */
    private fun deleteFormServerPhotoHaveNotPid() {
        if (photoSyncList.size > 0) {
            for (info in photoSyncList) {
                val pid = info.pid
                glucoseNotePhotoDatabaseManager.queryPhotoIsNotDeleteByPhotoPid(
                    pid
                ) { noteImgFiles: GlucoseNotePhoto? ->
                    if (noteImgFiles == null) {
                        NetworkController.getInstance()
                            .noteImgDel(
                                uid, staticKey, pid
                            )
                    }
                }
            }
        }
    }


}
