/*
 * Handles the server's reply to a request to delete one health record, and turns every outcome
 * into an event on the default EventBus. A network failure is first handed to
 * CallbackUtil.baseOnFailure, and a non-2xx status to CallbackUtil.responseFail; both then post a
 * delete-failed event. A 2xx body is parsed into HealthDataUploadOrDeleteRes. A SUCCESSFUL result
 * marks the held record as deleted through the database manager and posts a success event. A
 * FAILED result, an unmatched result or an unparsable body posts the failed event with a message.
 */
package com.belmerix.gp920beta.networks.callbacks.healthData

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.HealthDataUploadOrDeleteRes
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

/**
 * healthData is the record whose deletion was requested, and it is changed in place when the
 * server confirms the delete.
 */
class HealthDataDeleteCallback(private var context: Context, private var healthData: HealthData) : Callback {

    private val TAG = HealthDataDeleteCallback::class.java.simpleName
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()
    /**
     * Doubles as the fallback message for failure events and as the prefix of their log line.
     */
    private val deleteFailed = "Delete Failed"

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)

        // The failed event carries the IOException message. A message-less failure posts the
        // generic "Delete Failed" text.
        deleteRecordFailed(e.message ?: deleteFailed)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)

        Log.d(TAG, "onResponse: message: $response")

        if (response.isSuccessful) {
            // peekBody copies at most 1048576 bytes (1 MiB) into a separate buffer, so
            // responseBody stays readable after the close on the next line; anything past that
            // limit is cut off.
            val responseBody = response.peekBody(1048576L).string()
            response.close()

            try {
                val responseObj = JsonParser().parse(responseBody).asJsonObject

                Log.d(TAG, "responseObj $responseObj")

                val gson = Gson()
                val healthDataUploadOrDeleteRes = gson.fromJson(responseObj.toString(), HealthDataUploadOrDeleteRes::class.java)

                val result = healthDataUploadOrDeleteRes.result
                val errMsg = healthDataUploadOrDeleteRes.errMsg
                // The null branch covers a result string that valueOf maps to no status. The else
                // branch posts no event at all, so listeners then hear neither success nor
                // failure.
                when (HealthDataUploadOrDeleteRes.ResultStatus.valueOf(result)) {
                    HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {
                        //delete data successful
                        deleteRecordSuccessful()
                        Log.d(TAG, "SUCCESSFUL")
                    }
                    HealthDataUploadOrDeleteRes.ResultStatus.FAILED -> {
                        // Only a non-empty server message is reported through SlackTools and
                        // passed on to listeners; otherwise the generic text is sent.
                        if (InputHelper.isNotEmpty(errMsg)) {
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
                            //delete data failed
                            deleteRecordFailed(errMsg)
                        } else {
                            //delete data failed
                            deleteRecordFailed(deleteFailed)
                        }
                    }
                    null -> {
                        //delete data failed
                        deleteRecordFailed(deleteFailed)
                    }
                    else -> {}
                }
            } catch (jse: RuntimeException) {
                // Only JSON faults are handled here. JsonSyntaxException comes from malformed
                // text, and IllegalStateException comes from asJsonObject when the body is valid
                // JSON but not an object, e.g. "[]". Every other RuntimeException is rethrown.
                if (jse !is JsonSyntaxException && jse !is IllegalStateException) throw jse

                jse.printStackTrace()
                val errMsg = "Json null errMsg : ${jse.message}"
                Log.d(TAG, errMsg)
                //delete data failed
                deleteRecordFailed(errMsg)

                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
            }

        } else { //onResponse no Successful
            CallbackUtil.responseFail(response, this, context)
            //delete data failed
            deleteRecordFailed(deleteFailed)
        }//end else
    }

    private fun deleteRecordSuccessful() {
        // The flag is set on the shared object before the update. The success event is posted only
        // from the completion lambda handed to updateHealthData.
        healthData.isDelete = 1
        databaseManager.updateHealthData(healthData) {
            val healthDataDelete = NetworkEvent()
            healthDataDelete.action = "com.belmerix.gp920.health_data_delete_successful"
            EventBus.getDefault().post(healthDataDelete)
        }
    }

    private fun deleteRecordFailed(errMsg: String) {
        val healthDataDeleteReceiverFailed = NetworkEvent()
        healthDataDeleteReceiverFailed.action = "com.belmerix.gp920.health_data_delete_failed"
        // Listeners read the message from the Intent extra "errMsg".
        healthDataDeleteReceiverFailed.intent = Intent().putExtra("errMsg", errMsg)
        EventBus.getDefault().post(healthDataDeleteReceiverFailed)
        Log.d(TAG, "$deleteFailed : $errMsg")
    }
}
