/*
 * Handles the account-sync HTTP reply. A valid JSON body with a non-empty "uid" and "data" array
 * is stored as the profile's user-info JSON with the current UTC time. A "key" in the body is
 * stored as the profile key. Without a "key", updateUserInfo requests one through userInfoModify
 * and stores what its listener returns. Each path that ends normally broadcasts finish_call_api
 * with API "accountSync", but user_info_download_complete is sent only when isNeedNotify is true.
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
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * isNeedNotify defaults to false, so callers that omit it never receive the download-complete
 * broadcast.
 */
class AccountSyncCallback(private val context: Context, private val isNeedNotify: Boolean = false) : Callback {
    private val TAG = "AccountSyncCallback"
    private val configurationService: ConfigurationService by lazy {
        SQLiteDatabaseManager.getInstance().provideConfigurationService()
    }

    /**
     * Transport failures are logged silently and still emit finish_call_api, so receivers waiting
     * for the sync to end hear back even when no reply arrives.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(
            context,
            e,
            this.javaClass.simpleName
        )
        context.sendBroadcast(
            Intent("com.belmerix.gp920.finish_call_api").putExtra(
                "API",
                "accountSync"
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody copies up to 1,048,576 bytes (1024 * 1024) and leaves the body unread for
            // the isJsonValid check, which receives the same response.
            val bodyString = response.peekBody(1024 * 1024L).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            // An invalid body returns early, but the finish broadcast is sent first, as on the
            // other exits.
            if (!isValidJson) {
                context.sendBroadcast(
                    Intent("com.belmerix.gp920.finish_call_api").putExtra(
                        "API",
                        "accountSync"
                    )
                )
                return
            }

            val jsonObject = JsonParser.parseString(bodyString).asJsonObject

            Log.d(TAG, "onResponse: object = $jsonObject")
            // Both conditions must hold, so a reply with a uid but an empty "data" array leaves
            // the stored user info and its timestamp untouched.
            if (JsonUtils.isNotEmpty(jsonObject, "uid")) {
                if (JsonUtils.arrayIsNotEmpty(jsonObject, "data")) {
                    configurationService.setConfig(
                        context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_user_info_json),
                        jsonObject.toString()
                    )
                    configurationService.setConfig(
                        context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_profile_key_last_update_date_time),
                        DateFormatTools.getCurrentUTC()
                    )
                    // Called only after both config writes, and before updateUserInfo may call
                    // Profile.getInstance.
                    Profile.clearInstance()
                }
            }
            // This check is independent of the uid/data block, so a reply with a key but no data
            // still stores the key and notifies.
            if (JsonUtils.isNotEmpty(jsonObject, "key")) {
                saveProfileKey(jsonObject["key"].asString)
                sendUserInfoDownloadCompleteBroadcast()
            } else {
                updateUserInfo()
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
        }
        context.sendBroadcast(
            Intent("com.belmerix.gp920.finish_call_api").putExtra(
                "API",
                "accountSync"
            )
        )
    }

    /**
     * When the profile uid is null or 0, nothing is requested and no completion broadcast is sent.
     */
    private fun updateUserInfo() {
        val profile = Profile.getInstance(context)
        Log.d(TAG, "updateUserInfo: name = " + profile.name)
        Log.d(TAG, "updateUserInfo: nid = " + profile.uid)
        if (profile.uid != null && profile.uid != 0L) {
            NetworkController.getInstance()
                .userInfoModify(object : UserInfoModifyCallback.Listener {
                    // Both listener outcomes send the completion broadcast, so a notify-enabled
                    // caller hears back whether or not a key was obtained.
                    override fun onSuccess(key: String) {
                        saveProfileKey(key)
                        sendUserInfoDownloadCompleteBroadcast()
                    }

                    override fun onFail() {
                        sendUserInfoDownloadCompleteBroadcast()
                    }
                })
        }
    }

    private fun saveProfileKey(key: String) {
        configurationService.setConfig(
            context.getString(R.string.config_section_profile),
            context.getString(R.string.config_name_profile_info_key), key
        )
    }

    private fun sendUserInfoDownloadCompleteBroadcast() {
        if (isNeedNotify)
            context.sendBroadcast(Intent("com.belmerix.gp920.user_info_download_complete"))
    }
}
