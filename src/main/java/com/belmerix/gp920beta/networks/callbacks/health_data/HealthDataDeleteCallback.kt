/*
 * Handles the HTTP reply to a request that deletes one health record on the server, and turns the
 * outcome into an EventBus NetworkEvent. A network failure or a non-2xx status posts the
 * delete-failed action. A 2xx body is parsed into HealthDataUploadOrDeleteRes, and its result
 * chooses the path. On SUCCESSFUL, the held HealthData is marked deleted in the local database and
 * the delete-successful action is posted. On FAILED or unparsable JSON, the failed action carries
 * an error message in its intent under "errMsg".
 */
package com.belmerix.gp920beta.networks.Callbacks.health_data

import android.content.Context
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.entity.health_data.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.Callbacks.callback_result.HealthDataUploadOrDeleteRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class HealthDataDeleteCallback(private var context: Context, private var healthData: HealthData) : Callback {

    private val TAG: String = "HealthDataDeleteCallback"
    private val databaseManager = GP920Application.getDatabaseManager()
    private val deleteFailed = "Delete Failed"

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)

        // The failed event carries the IOException message. A message-less failure posts the
        // generic "Delete Failed" text.
        deleteRecordFailed(e.message ?: deleteFailed)

    }


    override fun onResponse(call: Call, response: Response) {
        // Runs for every reply, whatever its status, before the body is read.
        CallbackUtil.removeFailCount(call)
        val message = response
        Log.d(TAG, "onResponse: message: $message")
        if (response.isSuccessful) {

            // peekBody copies at most 1 MiB (1024 * 1024 bytes) of the body without consuming it,
            // so a longer body is cut off and may then fail to parse.
            val responseStr = response.peekBody((1024 * 1024).toLong()).string()
            try {
                // Text that is not valid JSON throws JsonSyntaxException. Valid JSON that is not
                // an object makes asJsonObject throw IllegalStateException. Both are caught below.
                val responseObj = JsonParser().parse(responseStr).asJsonObject
                Log.d(TAG, "responseObj $responseObj")
                val profileRootModel = Gson().fromJson(responseObj.toString(), HealthDataUploadOrDeleteRes::class.java)
                val resultStatus = HealthDataUploadOrDeleteRes.ResultStatus.valueOf(profileRootModel.result)
                val errMsg: String = profileRootModel.errMsg
                if (resultStatus != null) {
                    // Only SUCCESSFUL and FAILED post an event. Any other status falls to the
                    // empty else branch and posts no delete result.
                    when (resultStatus) {
                        HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {
                            deleteRecordSuccessful()
                            Log.d(TAG, "SUCCESSFUL")
                        }
                        HealthDataUploadOrDeleteRes.ResultStatus.FAILED -> if (InputHelper.isNotEmpty(errMsg)) {
                            // Only a FAILED reply with a non-empty server message is reported
                            // through SlackTools, together with the request and the raw body. A
                            // blank message just posts the generic text.
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errMsg)
                            deleteRecordFailed(errMsg)
                        } else {
                            deleteRecordFailed(deleteFailed)
                        }
                        else -> {
                        }
                    }
                } else {
                    deleteRecordFailed(deleteFailed)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                val errorMessage = "Json null errMsg : " + e.message
                Log.d(TAG, errorMessage)
                deleteRecordFailed(errorMessage)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errorMessage)
            } catch (e: IllegalStateException) {
                val errorMessage = "Json null errMsg : " + e.message
                Log.d(TAG, errorMessage)
                deleteRecordFailed(errorMessage)
            } finally {
                // Closes the response on each parse path, including both caught exceptions.
                response.close()
            }

        } else {
            CallbackUtil.responseFail(response, this, context)
            deleteRecordFailed(deleteFailed)
        }
    }

    private fun deleteRecordSuccessful() {
        // The row is marked deleted (isDelete = 1) before it is written back. The success event is
        // posted from inside the block handed to updateHealthData, not directly here.
        healthData.isDelete = 1


        databaseManager.updateHealthData(healthData) {
            val networkEvent = NetworkEvent()
            networkEvent.action = "com.belmerix.gp920.health_data_delete_successful"
            EventBus.getDefault().post(networkEvent)
        }
    }

    private fun deleteRecordFailed(errMsg: String) {
        // Receivers read the reason from the intent extra "errMsg". It is either the server's or
        // exception's text, or the generic "Delete Failed".
        val intent = NetworkEvent()
        intent.action = "com.belmerix.gp920.health_data_delete_failed"
        intent.intent.putExtra("errMsg", errMsg)
        EventBus.getDefault().post(intent)
        Log.d(TAG, "$deleteFailed : $errMsg")

    }
}
