/*
 * Handles the response to uploading the user's notification settings. On a success result code it
 * inserts the list it was constructed with into the local notification config store and calls the
 * listener; otherwise it reports an error message. Unlike the fetch callback it sends no broadcast
 * and posts no EventBus event. The listener is required, so every outcome reaches onSuccess or
 * onFail.
 */
package com.belmerix.gp920beta.networks.callbacks.notification

import android.content.Context

import com.belmerix.GP920Application
import com.belmerix.database.dataSource.INotificationConfigDataSource
import com.belmerix.database.entity.notificationConfig.NotificationConfig
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.LogUtils
import com.belmerix.utils.ResultStatus

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * notifyList is written to the local store only after the server reports success, so a rejected or
 * failed call leaves local settings unchanged.
 */
class SetUserNotificationConfigCallback(private val context: Context, private val notifyList: MutableList<NotificationConfig>, private val listener: Listener) : Callback {
    private val TAG = SetUserNotificationConfigCallback::class.java.simpleName
    private val notificationConfigDataSource: INotificationConfigDataSource by lazy {
        GP920Application.getDatabaseManager().provideNotificationConfigDataSource()
    }

    override fun onFailure(call: Call, e: IOException) {
        // Shared failure handling runs first, then the listener gets the generic 'Response Error'
        // message.
        CallbackUtil.baseOnFailure(context, call, e, this)
        sendFail()
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val responseObj = CheckJsonFormat.getResponseJsonObject(call, response, TAG)
            if (responseObj == null) {
                LogUtils.logD(this, "responseObj = null")
                sendFail()
                return
            }

            val result = ResultStatus.valueOf(responseObj.get("result").asInt)
            if (result == ResultStatus.SUCCESS) {
                val uid = JsonUtils.getInt(responseObj, "uid")
                LogUtils.logD(this, "uid = $uid")

                saveDB()
                listener.onSuccess()
            } else {
                val errMsg = responseObj.get("errMsg").asString
                listener.onFail(errMsg)
            }
        } else {
            response.close()
            listener.onFail(response.toString())
        }
    }

    private fun sendFail() {
        listener.onFail("Response Error")
    }

    private fun saveDB() {
        // Writes with insert rather than the deleteAllAndInsert used after a fetch.
        notificationConfigDataSource.insert(notifyList)
    }

    interface Listener {
        fun onSuccess()
        fun onFail(errorMsg: String)
    }
}
