/*
 * Handles the server reply to a health-data upload. On a SUCCESSFUL result carrying a positive id,
 * it marks the held HealthData as synced, sets the server id, saves it through the database
 * manager and then posts a NetworkEvent. A FAILED result with a message, or a body that is not a
 * JSON object, goes to SlackTools; network failures and non-2xx statuses go to CallbackUtil. The
 * HealthData passed in is changed in place, so the caller's reference also sees the new flag and
 * id.
 */
package com.belmerix.gp920beta.networks.Callbacks.health_data

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.health_data.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.Callbacks.callback_result.HealthDataUploadOrDeleteRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class HealthDataUploadCallback(private var context: Context, private var healthData: HealthData) : Callback {
    private val TAG = "HealthDataUploadCallback"
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Runs for every reply that reaches this method, whatever its status or body.
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so a
            // longer reply is cut short before parsing.
            val responseBody = response.peekBody(1048576L).string()
            try {
                // Valid JSON that is not an object makes asJsonObject throw IllegalStateException,
                // which is handled by the second catch.
                val responseObj: JsonObject = JsonParser().parse(responseBody).asJsonObject
                Log.d(TAG, "responseObj $responseObj")
                val logout = Gson().fromJson(responseObj.toString(), HealthDataUploadOrDeleteRes::class.java)
                val resultStatus = HealthDataUploadOrDeleteRes.ResultStatus.valueOf(logout.result)
                val errMsg = logout.errMsg
                when (resultStatus) {
                    HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {
                        val data = logout.getData()
                        // A missing data block or an id of 0 or less leaves the record unsynced,
                        // posts no event and sends nothing to Slack.
                        if (data != null && data.getHealthDataId() > 0) {
                            healthData.isSync = 1
                            healthData.healthDataId = data.getHealthDataId()
                            // The event is posted from the update's completion lambda, so
                            // listeners hear of the upload only after the update has been handed
                            // the new id and sync flag.
                            databaseManager.updateHealthData(healthData) {
                                uploadSuccessfulEvent()
                            }
                            Log.d(TAG, "SUCCESSFUL")
                        }
                    }
                    // A FAILED result whose errMsg is empty is dropped with no report.
                    HealthDataUploadOrDeleteRes.ResultStatus.FAILED -> if (InputHelper.isNotEmpty(errMsg)) {
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                val message = "Json null errMsg : " + e.message
                Log.d(TAG, message)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, message)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                val message = "Json null errMsg : " + e.message
                Log.d(TAG, message)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, message)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
        }
    }

    private fun uploadSuccessfulEvent() {
        val event = NetworkEvent()
        event.action = "com.belmerix.gp920.health_data_upload_successful"
        EventBus.getDefault().post(event)
    }
}
