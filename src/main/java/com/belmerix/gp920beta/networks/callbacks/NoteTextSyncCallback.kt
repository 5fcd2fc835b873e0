/*
 * Handles the server's reply to syncing one record's free-text note. If the client must update,
 * the first returned note is copied into the NoteEntity, the record's note flag is set to match,
 * and both are saved. If the server must update, the note is uploaded again through SyncNoteText,
 * except for POCT records. Transport errors go to CallbackUtil.baseOnFailure. listener.onFinish is
 * called after a valid successful reply is handled. Unlike the note-item callback, this class
 * sends no finish broadcast itself.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.authorization.SyncNoteText
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.NoteDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.NoteEntity
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.InputHelper
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.belmerix.utils.SyncStatus
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class NoteTextSyncCallback(
    private val context: Context,
    private val noteEntity: NoteEntity,
    private val gREntity: GlucoseRecordEntity,
    private val listener: Listener
) : Callback {
    private val TAG = "NoteTextSyncCallback"
    private val noteDAO = NoteDAO(context)
    private val glucoseRecordDAO: GlucoseRecordDAO =
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()

    interface Listener {
        fun onFinish()
    }

    override fun onFailure(call: Call, e: IOException) {
        // All transport-error handling, including any retry or logging, is left to the shared
        // CallbackUtil helper.
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)

        if (response.isSuccessful) {
            // The body is peeked rather than consumed, so CheckJsonFormat can still read the
            // response.
            val jsonBody = response.peekBody(1024 * 1024).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                return
            }
            val jsonObject = JsonParser.parseString(jsonBody).asJsonObject
            when (SyncStatus.valueOf(JsonUtils.getInt(jsonObject, "result"))) {
                SyncStatus.FAIL -> {
                    val errMsg = jsonObject["errMsg"].asString
                    if (InputHelper.isNotEmpty(errMsg)) {
                        SlackTools.getInstance()
                            .sendAppMessageFromSlack(TAG, call.request(), response, jsonBody, errMsg)
                        Log.d(TAG, "errMsg = $errMsg")
                    }
                }
                SyncStatus.SYNCHRONIZED -> {

                }
                SyncStatus.CLIENT_NEED_UPDATE -> {
                    val jsonArray = jsonObject.getAsJsonArray("data")
                    // Only the first element of data is used. An empty array only logs and saves
                    // nothing.
                    if (jsonArray.size() > 0) {
                        val jsonChild = jsonArray[0].asJsonObject
                        val noteValue = jsonChild["note"].asString

                        // Both "none" and an empty string mean no note: the text is cleared and
                        // the flag set to 0. Any other text, such as "after lunch", is stored and
                        // the flag set to 1.
                        if (noteValue == "none" || noteValue == "") {
                            noteEntity.note = ""
                            gREntity.note = 0
                        } else {
                            noteEntity.note = noteValue
                            gREntity.note = 1
                        }
                        // The note is marked as synced because its text now matches the server's
                        // copy.
                        noteEntity.is_synced = 1

                        noteDAO.saveNote(noteEntity)
                        // The record's modify time is refreshed before saving so the changed note
                        // flag is recorded with a new timestamp.
                        gREntity.lastModifyTime = DateFormatTools.getCurrentUTC()
                        glucoseRecordDAO.saveRecordToDatabase(gREntity)
                    } else {
                        Log.d(TAG, "4.7 result 2 data array empty !!!")
                    }
                }
                SyncStatus.SERVER_NEED_UPDATE -> {

                    // Records whose dataType equals GlucoseRecord.DATA_TYPE_POCT are not uploaded
                    // from here.
                    if (gREntity.dataType == GlucoseRecord.DATA_TYPE_POCT) {
                        return
                    }
                    SyncNoteText(context, gREntity, false).uploadNoteText()
                }
                else -> {
                }
            }
            listener.onFinish()
        } else {
            // Non-2xx responses are handed to the shared failure handler together with this
            // callback.
            CallbackUtil.responseFail(response, this, context)
        }
    }

}
