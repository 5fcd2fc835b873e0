/*
 * Handles the HTTP result of a user-profile modify request by recording in ConfigurationService
 * whether the profile edit still needs uploading. It writes "1" to the profile offline-modify
 * setting on any network, HTTP or result failure, and "0" only when the server returns SUCCESS,
 * then informs the optional Listener. Every path that returns normally sends exactly one
 * finish_call_api broadcast tagged API=userInfoModify, so receivers can tell this call has ended
 * whatever its outcome. An invalid JSON body ends the call without touching the offline-modify
 * setting.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class UserInfoModifyCallback(private val context: Context, private val listener: Listener?) : Callback {
    private val TAG = "UserInfoModifyCallback"
    /**
     * Resolved lazily, so SQLiteDatabaseManager.getInstance() is not called until a callback first
     * writes the setting.
     */
    private val configurationService: ConfigurationService by lazy {
        SQLiteDatabaseManager.getInstance().provideConfigurationService()
    }
    //網路異常的話把上傳失敗的state設置為1
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        configurationService.setConfig(
            context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_offline_modify),
            "1"
        )
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "userInfoModify"))
        listener?.onFail()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // 1024 * 1024.toLong() is 1,048,576, so up to 1 MiB is copied; peeking leaves the
            // response body itself unconsumed for CheckJsonFormat.
            val responseBody = response.peekBody(1024 * 1024.toLong()).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "userInfoModify"))
                return
            }
            val responseObj = JsonParser.parseString(responseBody).asJsonObject
            val result = ResultStatus.valueOf(responseObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                //成功的話，設定state為0
                configurationService.setConfig(
                    context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_offline_modify),
                    "0"
                )
            } else {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, responseObj["errMsg"].asString)
                Log.d(TAG, "result 0, errMsg: " + responseObj["errMsg"].asString)
                configurationService.setConfig(
                    context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_offline_modify),
                    "1"
                )
            }
            // Runs after both result branches, so a listener gets onSuccess even when result was
            // not SUCCESS; key becomes an empty string unless JsonUtils.isNotEmpty accepts the key
            // field.
            val key = if (JsonUtils.isNotEmpty(responseObj, "key"))
                JsonUtils.getString(responseObj, "key")
            else ""
            // The user_info_update_complete broadcast is sent only when a listener was supplied,
            // and always before onSuccess runs.
            listener?.let { i ->
                context.sendBroadcast(Intent("com.belmerix.gp920.user_info_update_complete"))
                i.onSuccess(key)
            }
        } else {
            // On an HTTP-level failure the response goes to CallbackUtil and the edit stays marked
            // for re-upload.
            CallbackUtil.responseFail(response, this, context)
            configurationService.setConfig(
                context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_offline_modify),
                "1"
            )
        }
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "userInfoModify"))
    }

    interface Listener {
        fun onSuccess(key: String)
        fun onFail()
    }
}
