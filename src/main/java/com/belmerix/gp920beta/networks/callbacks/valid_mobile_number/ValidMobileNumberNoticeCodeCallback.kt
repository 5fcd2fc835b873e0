/*
 * Handles the reply to a mobile-number check by notice code and reports the outcome as app
 * broadcasts. A 2xx reply whose data array has a non-null first object stores that object's "key"
 * as the backup key, stores an account key derived from account and code, then broadcasts success
 * with that object's JSON. A 400 reply whose errorCode maps to AccountNotFound broadcasts the
 * new-user action, and every other outcome, network failure included, broadcasts verify_fail with
 * the server's errorCode or 0. The ConfigurationService is fetched lazily and is used only on the
 * success path.
 */
package com.belmerix.gp920beta.networks.Callbacks.valid_mobile_number

import android.content.Context
import android.content.Intent
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.ErrorCodeNumberStatus
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser
import java.io.IOException
import java.security.NoSuchAlgorithmException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ValidMobileNumberNoticeCodeCallback(private var context: Context, private var code: String, private var account: String) : Callback {
    private val TAG = "ValidMobileNumberNoticeCodeCallback"
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // 0 is passed wherever there is no server error code, here and in the other local failure
        // branches.
        onVerifyFailed(0)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        // The body is parsed before the status check because the 400 branch reads errorCode from
        // it too; a parse error or a non-object body gives a null responseObj instead of an
        // exception.
        val responseStr = response.peekBody(1048576L).string()
        val responseObj = try {
            JsonParser.parseString(responseStr).asJsonObject
        } catch (e: RuntimeException) {
            null
        }
        if (response.isSuccessful){
            val dataArray = responseObj?.getAsJsonArray("data")
            if (dataArray != null && dataArray.size() > 0) {
                val jsonObject = dataArray[0].asJsonObject
                if (JsonUtils.checkJsonObjectIsNotNull(jsonObject)) {
                    // The "key" value, not the user JSON, is what saveProfileToConfiguration
                    // stores.
                    val token = JsonUtils.getString(jsonObject, "key")
                    val userInfo = jsonObject.toString()
                    saveProfileToConfiguration(token)
                    createAccountKey()
                    onVerifySuccess(userInfo)
                } else {
                    setErrMsgToSlack(call, response, responseStr, "Data in jsonObject is null")
                    onVerifyFailed(0)
                }
            } else {
                setErrMsgToSlack(call, response, responseStr, "DataArray is null")
                onVerifyFailed(0)
            }
        } else if (response.code == 400 && responseObj != null) {
            val errorCode = JsonUtils.getInt(responseObj, "errorCode")
            val errorCodeStatus = ErrorCodeNumberStatus.valueOf(errorCode)
            if (errorCodeStatus == ErrorCodeNumberStatus.AccountNotFound) {
                onSetNewUser()
            } else {
                onVerifyFailed(errorCode)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            onVerifyFailed(0)
        }
    }

    private fun saveProfileToConfiguration(key: String) {
        configurationService.setConfig(context.getString(R.string.config_section_profile)
                , context.getString(R.string.config_name_user_account_json_backupkey)
                , key)
    }

    private fun createAccountKey() {
        try {
            // The hash input is the account and the notice code joined by a colon, for example
            // "name:1234" for account "name" and code "1234".
            val accountKey = Md5Base64.getSHA256Base64("$account:$code")
            configurationService.setConfig(context.getString(R.string.config_section_profile)
                    , context.getString(R.string.config_name_user_account_key)
                    , accountKey)
        } catch (e: NoSuchAlgorithmException) {
            // When this is thrown no account key is stored, yet onResponse still goes on to
            // broadcast success.
            e.printStackTrace()
        }
    }

    private fun onVerifySuccess(token: String) {
        val intent = Intent("com.belmerix.gp920.verify_success")
        // setPackage limits delivery to receivers in this app; the "token" extra holds the whole
        // first data object as JSON, not only the key.
        intent.setPackage(context.packageName)
        intent.putExtra("token", token)
        context.sendBroadcast(intent)
    }

    private fun onVerifyFailed(errorCode: Int) {
        val intent = Intent("com.belmerix.gp920.verify_fail")
        intent.putExtra("errorCode", errorCode)
        context.sendBroadcast(intent)
    }

    private fun onSetNewUser() {
        val intent = Intent("com.belmerix.gp920.verify_success_new_user")
        context.sendBroadcast(intent)
    }

    private fun setErrMsgToSlack(call: Call, response: Response, responseStr: String, errMsg: String) {
        // 取得的資料有誤
        val message = errMsg
        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, message)
    }
}
