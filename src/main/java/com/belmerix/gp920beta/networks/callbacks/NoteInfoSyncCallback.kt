/*
 * Handles the server's reply to a note-item sync for one glucose record. A successful JSON reply
 * is routed by its "result" status. If the client must update, each returned item is saved locally
 * and the record's medicine, sport, insulin and carbohydrate fields are set from the item's option
 * type and value, then the record is saved again. If the server must update, each stored item for
 * the record is sent back through NetworkController.noteInfoUpd. The transport-failure path and
 * the normal end of onResponse both send a "noteInfoSync" finish broadcast and call
 * listener.onFinish.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.dao.NoteInfoDAO
import com.belmerix.gp920beta.database.dao.NoteOptionDAO
import com.belmerix.gp920beta.database.tables.NoteInfo
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.NoteInfoEntity
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.InputHelper
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.belmerix.utils.SyncStatus
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The callback changes glucoseRecordEntity in place and saves it. staticKey is only passed on to
 * the upload requests.
 */
class NoteInfoSyncCallback(
    private val context: Context,
    private val staticKey: String,
    private val glucoseRecordEntity: GlucoseRecordEntity,
    private val listener: Listener
) : Callback {

    private val noteInfoDAO: NoteInfoDAO = NoteInfoDAO.getInstance(context)
    private val TAG = "NoteInfoSyncCallback"

    interface Listener {
        fun onFinish()
    }

    /**
     * A transport error is logged silently and then reported as finished, so listeners are
     * released the same way as after a handled response.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        context.sendBroadcast(
            Intent("com.belmerix.gp920.finish_call_api").putExtra(
                "API",
                "noteInfoSync"
            )
        )
        listener.onFinish()
    }

    override fun onResponse(call: Call, response: Response) {
        // The fail count for this call is cleared first, so this happens even when the response
        // turns out to be unsuccessful.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody copies up to 1 MiB without consuming the body, so the validity check below
            // can still read the response itself.
            val jsonBody = response.peekBody(1024 * 1024).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                context.sendBroadcast(
                    Intent("com.belmerix.gp920.finish_call_api").putExtra(
                        "API",
                        "noteInfoSync"
                    )
                )
                return
            }
            val jsonObject = JsonParser.parseString(jsonBody).asJsonObject
            when (SyncStatus.valueOf(JsonUtils.getInt(jsonObject, "result"))) {
                SyncStatus.FAIL -> {
                    // errMsg is read directly from the object, and the reply is only reported and
                    // logged when the message is not empty.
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
                    for (i in 0 until jsonArray.size()) {
                        val child = jsonArray[i].asJsonObject
                        // Each item is tied to this record through its id before being saved.
                        val noteInfoEntity = NoteInfoEntity(
                            child,
                            glucoseRecordEntity.id
                        )
                        noteInfoDAO.saveNoteInfo(noteInfoEntity)

                        // Note option types: 1 medicine, 2 sport, 3 insulin, 4 carbohydrates
                        when (NoteOptionDAO.getInstance(context)
                            .getType(child["option"].asInt)) {
                            // The flag follows the item's value: a value of 2.5 under type 1 sets
                            // medicine to 1, and a value of 0 sets it to 0. Option types outside 1
                            // to 4 leave every flag unchanged.
                            1 ->
                                if (child["value"].asDouble == 0.0) {
                                    glucoseRecordEntity.medicine = 0
                                } else {
                                    glucoseRecordEntity.medicine = 1
                                }
                            2 ->
                                if (child["value"].asDouble == 0.0) {
                                    glucoseRecordEntity.sport = 0
                                } else {
                                    // Sport stores the option id itself, not 1. For example, a
                                    // nonzero value under option 7 sets sport to 7.
                                    glucoseRecordEntity.sport = child["option"].asInt
                                }
                            3 ->
                                if (child["value"].asDouble == 0.0) {
                                    glucoseRecordEntity.insulin = 0
                                } else {
                                    glucoseRecordEntity.insulin = 1
                                }
                            4 ->
                                if (child["value"].asDouble == 0.0) {
                                    glucoseRecordEntity.carbohydrates = 0
                                } else {
                                    glucoseRecordEntity.carbohydrates = 1
                                }
                        }
                    }
                    // The timestamp is set once after the loop, so a single save writes all the
                    // flag changes together.
                    glucoseRecordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
                    GP920Application.getSqLiteDatabaseManager()
                        .provideGlucoseRecordDAO().saveRecordToDatabase(glucoseRecordEntity)
                }
                SyncStatus.SERVER_NEED_UPDATE -> {
                    // The cursor holds this record's locally stored items and is closed after the
                    // loop.
                    val cursor = noteInfoDAO.getNoteInfo(glucoseRecordEntity)
                    if (cursor.moveToFirst()) {
                        do {
                            // The option type is looked up from each row's option id. It is passed
                            // both as an argument and into the entity built from the row.
                            val noteOptionType = NoteOptionDAO.getInstance(context)
                                .getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID)))
                            // One upload request is made per stored row.
                            NetworkController.getInstance()
                                .noteInfoUpd(
                                    Profile.getInstance(context).uid,
                                    staticKey,
                                    noteOptionType,
                                    NoteInfoEntity(cursor, noteOptionType)
                                )
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }
                else -> {
                }
            }
        } else {
            CallbackUtil.responseFail(response, this@NoteInfoSyncCallback, context)
        }
        // This point is reached after any status branch and after a non-success response, so both
        // end with the broadcast and onFinish.
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteInfoSync"))
        listener.onFinish()
    }
}
