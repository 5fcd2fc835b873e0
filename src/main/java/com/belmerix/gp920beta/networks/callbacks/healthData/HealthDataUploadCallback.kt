/*
 * Handles the server's reply to uploading one health record. A transport failure is logged as a
 * silent upload event. A non-2xx reply goes to CallbackUtil.responseFail. A 2xx body is parsed
 * into HealthDataUploadOrDeleteRes. On SUCCESSFUL with a positive id, the record is marked synced
 * and stored, and then a NetworkEvent is posted on EventBus. On FAILED, the server's error message
 * is reported through SlackTools.
 */
package com.belmerix.gp920beta.networks.callbacks.healthData

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.HealthDataUploadOrDeleteRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class HealthDataUploadCallback(
    private var context: Context,
    private var healthData: HealthData
) : Callback {

    /**
     * Serves both as the log tag and as the source label in Slack reports.
     */
    private val TAG = "HealthDataUploadCallback"
    /**
     * Taken from the application singleton when the callback is constructed, not on first use.
     */
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()

    /**
     * Runs when no HTTP response arrives; the event is tagged with the runtime class's simple
     * name.
     */
    override fun onFailure(call: Call, e: IOException) {
        val tag = this.javaClass.simpleName
        ApiLotUtil.saveUploadSilentLogEvent(context, e, tag)
    }

    override fun onResponse(call: Call, response: Response) {
        // Clears the failure count as soon as any response arrives, including non-2xx ones.
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            // Copies at most 1048576 bytes (1 MiB) without consuming the real body, so a longer
            // body reaches the parser cut short.
            val peekBody: ResponseBody = response.peekBody(1048576L)
            val receivedStr = peekBody.string()
            try {
                // This parse sits inside the try, so the handlers below cover it as well as the
                // Gson mapping.
                val responseObj = JsonParser().parse(receivedStr).asJsonObject
                Log.d(TAG, "responseObj $responseObj")

                val result = Gson().fromJson<HealthDataUploadOrDeleteRes>(
                    responseObj.toString(),
                    HealthDataUploadOrDeleteRes::class.java
                )
                // The when below does nothing for any status other than SUCCESSFUL or FAILED,
                // including null.
                val resultStatus: HealthDataUploadOrDeleteRes.ResultStatus? =
                    HealthDataUploadOrDeleteRes.ResultStatus.valueOf(result.result)
                val errMsg: String = result.errMsg

                when (resultStatus) {
                    HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {

                        result.data?.let {
                            // A zero or negative id leaves the record unsynced and posts no event.
                            if (it.healthDataId > 0) {
                                healthData.isSync = 1
                                healthData.healthDataId = it.healthDataId
                                // The event is posted from the update's completion callback, so
                                // subscribers see the row already updated.
                                databaseManager.updateHealthData(healthData) {
                                    uploadSuccessfulEvent()
                                }
                                Log.d(TAG, "SUCCESSFUL")
                            }
                        }
                    }

                    HealthDataUploadOrDeleteRes.ResultStatus.FAILED -> {
                        // An empty errMsg skips the report entirely.
                        if (InputHelper.isNotEmpty(errMsg)) {
                            SlackTools.getInstance().sendAppMessageFromSlack(
                                TAG,
                                call.request(),
                                response,
                                receivedStr,
                                errMsg
                            )
                        }
                    }

                    else -> {}
                }
            } catch (e: JsonSyntaxException) {
                // Reached when the body is not well-formed JSON or does not fit the result class.
                e.printStackTrace()
                val message = "Json null errMsg : ${e.message}"
                Log.d(TAG, message)
                SlackTools.getInstance().sendAppMessageFromSlack(
                    TAG,
                    call.request(),
                    response,
                    receivedStr,
                    message
                )
            } catch (e: IllegalStateException) {
                // asJsonObject throws this when the top-level JSON is an array or a primitive, so
                // the report text distinguishes it from a syntax error.
                val message = "Json not object errMsg : ${e.message}"
                Log.d(TAG, message)
                SlackTools.getInstance().sendAppMessageFromSlack(
                    TAG,
                    call.request(),
                    response,
                    receivedStr,
                    message
                )
            } finally {
                // Releases the response on every outcome of the 2xx branch, including exceptions
                // that are not caught here.
                response.close()
            }
        } else {
            // The callback itself is passed in, together with the response and context.
            CallbackUtil.responseFail(response, this, context)
        }
    }

    private fun uploadSuccessfulEvent() {
        val event = NetworkEvent()
        // Subscribers pick the event out by this action string.
        event.action = "com.belmerix.gp920.health_data_upload_successful"
        EventBus.getDefault().post(event)
    }

}
