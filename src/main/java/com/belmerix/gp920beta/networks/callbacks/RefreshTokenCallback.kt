/*
 * Processes the reply to an access-token refresh. An accepted reply is stored as the user account
 * JSON config, and AccountStatus is updated if the token changed. NetworkController then runs its
 * post-refresh steps, and onSuccess is called. A rejected reply goes through processFailRefresh,
 * which uploads a failure report and then either resends the backup account JSON or backfills
 * sign-in info, before onFail. A network failure only goes to CallbackUtil.baseOnFailure and never
 * reaches the listener.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.os.Build
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.belmerix.utils.UploadFileToSlack
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RefreshTokenCallback(private val context: Context, private val listener: Listener?) : Callback {
    private val configurationService: ConfigurationService
    private val networkController: NetworkController
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val body = response.peekBody(1024 * 1024.toLong()).string()
            val result = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $result")
            // Invalid JSON only calls onFail. Unlike the rejected-body case below, it does not run
            // processFailRefresh.
            if (!result) {
                listener?.onFail()
                return
            }
            val responseObjectObj = JsonParser.parseString(body).asJsonObject
            // An empty body, an empty object or a non-empty "error" field all count as a rejected
            // refresh.
            if (body == "" || body == "{}" || !checkIsNotError(responseObjectObj)) {
                processFailRefresh(response)
                listener?.onFail()
                return
            }
            // The account JSON is saved and AccountStatus refreshed first. Then
            // setIsStartRefresh(false), refreshToNewToken and recallAfterRefreshToken run in that
            // order, and onSuccess comes last.
            networkController.setTokenFailed(false)
            configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json), body)
            Log.d(TAG, "refresh access token succeeded")
            refreshAccount(responseObjectObj, body)
            networkController.setIsStartRefresh(false)
            networkController.refreshToNewToken()
            networkController.recallAfterRefreshToken()
            listener?.onSuccess()
        } else {
            processFailRefresh(response)
            listener?.onFail()
        }
    }

    private fun processFailRefresh(response: Response) {
        Log.d(TAG, "Fail to refreshAccessToken.")
        Log.d(TAG, "refresh access token had errors, response = $response")
        sendRefreshTokenRequestToSlack()
        val backupAccountJson = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json_backupkey), "")
        // The backup account JSON is resent only when it is non-empty and the random UUID is not
        // unknown. Otherwise the account, the modified random UUID, the Android release and the
        // app version name are backfilled.
        if (InputHelper.isNotEmpty(backupAccountJson) && BuildConfigUtils.getInstance().isRandomUUIDIsNotUnknown) {
            networkController.sendReincarnation(backupAccountJson)
        } else {
            networkController.backfillSignInfo(Profile.getInstance(context).account, BuildConfigUtils.getInstance().modifyRandomUUID, Build.VERSION.RELEASE, GP920Application.getInstance().versionName)
        }
    }

    /**
     * Returns false after posting a non-empty "error" string to Slack. A missing or JSON-null
     * "error" throws inside the try and leaves errMsg empty, so the body counts as no error. For
     * example, {"error":"x"} gives false, while {"access_token":"t"} gives true.
     */
    private fun checkIsNotError(responseObj: JsonObject): Boolean {
        var errMsg = ""
        try {
            errMsg = responseObj["error"].asString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (InputHelper.isNotEmpty(errMsg)) {
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, errMsg)
            return false
        }
        return true
    }

    private fun refreshAccount(responseObj: JsonObject, newAccountJson: String) {
        val accountStatus = AccountStatus.getInstance(context)
        val newAccountToken = responseObj["access_token"].asString
        // If the token matches the current AccountStatus, nothing is reset. Only a changed token
        // rebuilds the status from the new JSON.
        if (accountStatus.access_token == newAccountToken) return
        AccountStatus.resetAccountStatus(newAccountJson)
    }

    private fun sendRefreshTokenRequestToSlack() {
        UploadFileToSlack(context, "Token 刷新失敗").start()
    }

    interface Listener {
        fun onSuccess()
        fun onFail()
    }

    companion object {
        private val TAG = "RefreshTokenCallback"
    }

    /**
     * Both dependencies come from their singletons at construction, so they are ready before any
     * callback method runs.
     */
    init {
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService()
        networkController = NetworkController.getInstance()
    }
}
