/*
 * Handles the response to a request for the user's notification settings. It parses the server's
 * list of type/enable pairs into NotificationConfig rows, writes them to the local notification
 * config store and passes the list to the optional listener. Every path ends by broadcasting the
 * finish_call_api intent tagged userNotificationConfig exactly once and posting one sync
 * NetworkEvent on EventBus. That includes network failure, an unparseable body, an error result
 * and an HTTP error, so whatever waits on those signals is released even when the fetch fails.
 */
package com.belmerix.gp920beta.networks.callbacks.notification

import android.content.Context
import android.content.Intent

import com.belmerix.GP920Application
import com.belmerix.database.dataSource.INotificationConfigDataSource
import com.belmerix.database.entity.notificationConfig.NotificationConfig
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.LogUtils
import com.belmerix.utils.ResultStatus

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class GetUserNotificationConfigCallback(private val context: Context, val listener: Listener?) : Callback {
    private val TAG = GetUserNotificationConfigCallback::class.java.simpleName
    /**
     * Resolved on first access, which only the success branch reaches, so failed calls never touch
     * the database manager.
     */
    private val notificationConfigImplImpl: INotificationConfigDataSource by lazy {
        GP920Application.getDatabaseManager().provideNotificationConfigDataSource()
    }

    /**
     * On a transport failure the error is queued as a silent log for upload. The listener then
     * gets 'Response Error', and the same finish broadcast and sync event as a completed call are
     * sent.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, this.javaClass.simpleName)
        sendFail()
        setSyncAllDataEvent()
    }

    override fun onResponse(call: Call, response: Response) {
        // Clears the failure count kept for this call as soon as any response arrives, before the
        // status is checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseObj = CheckJsonFormat.getResponseJsonObject(call, response, TAG)
            // A body that CheckJsonFormat cannot turn into a JSON object is treated like a
            // transport failure. The early return skips the trailing broadcast because sendFail
            // has already sent it.
            if (responseObj == null) {
                LogUtils.logD(this, "responseObj = null")
                sendFail()
                setSyncAllDataEvent()
                return
            }

            val result = ResultStatus.valueOf(responseObj.get("result").asInt)

            if (result == ResultStatus.SUCCESS) {
                val uid = JsonUtils.getInt(responseObj, "uid")
                // A missing or empty data array leaves dataArr null. The list then stays empty,
                // and that empty list is still passed to deleteAllAndInsert and onSuccess.
                val dataArr = if (JsonUtils.arrayIsNotEmpty(responseObj, "data")) responseObj.get("data").asJsonArray else null
                val notifyConfigList: MutableList<NotificationConfig> = mutableListOf()

                dataArr?.forEach {
                    val data = it.asJsonObject
                    val type = data["type"].asInt
                    val enable = data["enable"].asInt
                    // Each entry's timestamp is the device's current UTC time at parsing, not a
                    // value taken from the response.
                    val createTime = DateFormatTools.getCurrentUTC()

                    notifyConfigList.add(NotificationConfig(type, enable, createTime))
                }

                LogUtils.logD(this, "uid = $uid")
                LogUtils.logD(this, "notifyConfigList = $notifyConfigList")
                saveDB(notifyConfigList)
                notificationConfigImplImpl.deleteAllAndInsert(notifyConfigList)
                listener?.onSuccess(notifyConfigList)
            } else {
                // The errMsg field is read only when a listener exists, so with no listener it is
                // never read.
                listener?.apply {
                    val errMsg = responseObj.get("errMsg").asString
                    onFail(errMsg)
                }
            }
        } else {
            // For an HTTP error status the listener receives the Response's string form. The body
            // is closed here because this branch never reads it.
            listener?.onFail(response.toString())
            response.close()
        }
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "userNotificationConfig"))
        setSyncAllDataEvent()
    }

    private fun sendFail() {
        listener?.onFail("Response Error")
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "userNotificationConfig"))
    }

    private fun saveDB(notifyConfigList: MutableList<NotificationConfig>) { }

    private fun setSyncAllDataEvent() {
        val networkEvent = NetworkEvent().apply { this.setAction("com.belmerix.gp920.sync_main_all_data_get_point_coupon_num") }
        EventBus.getDefault().post(networkEvent)
    }

    interface Listener {
        fun onSuccess(notifyConfigList: MutableList<NotificationConfig>)
        fun onFail(errorMsg: String)
    }
}
