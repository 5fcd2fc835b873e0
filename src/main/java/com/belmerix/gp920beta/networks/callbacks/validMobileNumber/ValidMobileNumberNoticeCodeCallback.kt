/*
 * Handles the server's reply to a verification-code check for one account and reports the outcome
 * through app broadcasts. A successful reply whose data array is non-empty stores the returned key
 * and a SHA-256 account key in the profile configuration, then broadcasts verify_success with the
 * first data object. A 400 reply whose JSON carries the AccountNotFound error code broadcasts
 * verify_success_new_user instead. Every other outcome broadcasts verify_fail with an error code,
 * which is 0 when the reply gives none.
 */
package com.belmerix.gp920beta.networks.callbacks.validMobileNumber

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
import java.net.HttpURLConnection
import java.security.NoSuchAlgorithmException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ValidMobileNumberNoticeCodeCallback(private var context: Context, private var code: String, private var account: String) : Callback {
    private val TAG = ValidMobileNumberNoticeCodeCallback::class.java.simpleName
    /**
     * Lazy, so the database manager is looked up only when the first configuration write happens,
     * which occurs only on the success path.
     */
    private val configurationService: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // Transport failures report error code 0, the same value used for empty or unparseable
        // replies, so receivers cannot tell these cases apart.
        onVerifyFailed(0)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        // peekBody copies at most 1048576 bytes without consuming the response, so the body can
        // still be read later, for example by CallbackUtil.responseFail.
        val responseBody = response.peekBody(1024 * 1024).string()
        // runCatching turns a body that is not JSON, or not a JSON object, into null instead of
        // throwing; both branches below check for that null.
        val jsonObject = runCatching { JsonParser.parseString(responseBody).asJsonObject }.getOrNull()
        if (response.isSuccessful) {
            val dataArray = jsonObject?.getAsJsonArray("data")
            if (dataArray != null && dataArray.size() > 0) {
                // Only the first element is used; any further elements in the array are ignored.
                val dataObject = dataArray[0].asJsonObject
                val isJsonObjNotNull = JsonUtils.checkJsonObjectIsNotNull(dataObject)
                if (isJsonObjNotNull) {
                    val confirmKey = JsonUtils.getString(dataObject, "key")
                    val dataObjString = dataObject.toString()
                    // The key and the account key are saved before the broadcast, so receivers of
                    // verify_success can already read both from the configuration.
                    saveProfileToConfiguration(confirmKey)
                    createAccountKey()
                    onVerifySuccess(dataObjString)
                } else {
                    setErrMsgToSlack(call, response, responseBody, "Data in jsonObject is null")
                    onVerifyFailed(0)
                }
            } else {
                setErrMsgToSlack(call, response, responseBody, "DataArray is null")
                onVerifyFailed(0)
            }
        } else {
            // Only a 400 reply with a parseable JSON body is checked for an error code; a 400
            // reply with any other body takes the generic failure path below.
            if (response.code == HttpURLConnection.HTTP_BAD_REQUEST && jsonObject != null) {
                val errorCode = JsonUtils.getInt(jsonObject, "errorCode")
                val errorCodeNumberStatus = ErrorCodeNumberStatus.valueOf(errorCode)
                if(errorCodeNumberStatus == ErrorCodeNumberStatus.AccountNotFound) {
                    onSetNewUser()
                }else{
                    // Passes the server's raw numeric code on, not the mapped status.
                    onVerifyFailed(errorCode)
                }
            }else{
                CallbackUtil.responseFail(response, this, context)
                onVerifyFailed(0)
            }
        }
    }

    /*
     * 將取得的key存到profile的backupkey
     * */
    private fun saveProfileToConfiguration(key: String) {
        configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json_backupkey), key)
    }

    /*
     * 以帳號與驗證碼產生帳號金鑰(sha256)並存檔
     * */
    private fun createAccountKey() {
        try {
            // The hash input is the account and the code joined by a colon, so account "user1"
            // with code "1234" hashes "user1:1234".
            val accountKey = Md5Base64.getSHA256Base64("$account:$code")
            configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_key), accountKey)
        } catch (e: NoSuchAlgorithmException) {
            // When SHA-256 is unavailable, no account key is stored, but the caller still
            // broadcasts success.
            e.printStackTrace()
        }
    }

    /*
     * 將成功訊息回傳
     * */
    private fun onVerifySuccess(token: String) {
        val intent = Intent("com.belmerix.gp920.verify_success")
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(context.packageName)
        // The token is the whole first data object serialized to a JSON string, not a single
        // field.
        intent.putExtra("token", token)
        context.sendBroadcast(intent)
    }

    private fun onVerifyFailed(errorCode: Int) {
        val intent = Intent("com.belmerix.gp920.verify_fail")
        intent.putExtra("errorCode", errorCode)
        context.sendBroadcast(intent)
    }

    /*
     * 將成功訊息回傳 (新使用者用)
     * */
    private fun onSetNewUser() {
        val intent = Intent("com.belmerix.gp920.verify_success_new_user")
        context.sendBroadcast(intent)
    }

    private fun setErrMsgToSlack(call: Call, response: Response, responseBody: String, errMsg: String) {
        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
    }
}
