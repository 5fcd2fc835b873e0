/*
 * Handles the reply to a point-transaction query. A valid JSON reply has its "data" array stored
 * through the point-trans DAO and is reported as a success; otherwise the reply is reported as a
 * failure. Every path ends with the same steps: the network error, invalid JSON, HTTP error and
 * success paths each send the finish_call_api broadcast tagged "pointTransQuery", post the sync
 * EventBus event and call the optional listener, each once.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class PointTransQueryCallback(private val context: Context, private val listener: Listener?) : Callback {
    private val TAG = "PointTransQueryCallback"
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        // Failures never reach the shared tail of onResponse, so this path sends its own finish
        // broadcast and sync event.
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointTransQuery"))
        setSyncAllDataEvent()
        sendListener(false)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the body.
            // The response is left unread for the CheckJsonFormat call below.
            val body = response.peekBody(1024 * 1024.toLong()).string()
            val result = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $result")
            if (!result) {
                // The early return skips the shared tail, so the invalid-JSON path sends its own
                // finish broadcast and sync event here.
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointTransQuery"))
                setSyncAllDataEvent()
                sendListener(false)
                return
            }
            val pointTransDAO = SQLiteDatabaseManager.getInstance().providePointTransDAO()
            val dataArr = JsonParser.parseString(body).asJsonObject.getAsJsonArray("data")

            //save data to DB
            if (dataArr.size() > 0) {
                pointTransDAO.savePointTransFromJson(dataArr)
            }
            context.sendBroadcast(Intent("com.belmerix.gp920.point_query_trans_query_finish"))
            sendListener(true)
        } else {
            CallbackUtil.responseFail(response, this, context)
            sendListener(false)
        }
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointTransQuery"))

        setSyncAllDataEvent()
    }

    private fun setSyncAllDataEvent() {
        val dataEvent = NetworkEvent()
        dataEvent.action = "com.belmerix.gp920.sync_main_all_data_point_trans_query"
        EventBus.getDefault().post(dataEvent)
    }

    private fun sendListener(isSuccess: Boolean) {
        if (listener != null) {
            if (isSuccess) {
                listener.onSuccess()
            } else {
                listener.onFail()
            }
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFail()
    }
}
