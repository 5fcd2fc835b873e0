/*
 * Handles the change-mobile-number reply and reports it by broadcast. On a 2xx body whose "data"
 * array starts with a non-null object, it stores that object as the user-account JSON and its
 * "key" as a backup key. It also stores a SHA-256 Base64 account key built from the constructor's
 * account and code, then broadcasts change_phone_number_success with the object as "token". Every
 * failure broadcasts change_phone_number_fail with an "errorCode" that is 0, except for HTTP 400
 * replies, where it comes from the body.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import java.io.IOException
import java.net.HttpURLConnection
import java.security.NoSuchAlgorithmException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ChangeMobileNumberCallback(private var context: Context, private var code: String, private var account: String) : Callback {
    private val TAG = "ChangeMobileNumberCallback"
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        onFailed(0)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        // The body is read and parsed before the status check, so the HTTP 400 branch can still
        // read its errorCode.
        val responseBody = response.peekBody(1024 * 1024.toLong()).string()
        // A body that fails to parse or is not a JSON object becomes null. On a 2xx reply, the
        // null then flows through the safe calls to the "DataArray is null" branch.
        val jsonElement = try {
            JsonParser().parse(responseBody).takeIf { it.isJsonObject }
        } catch (e: JsonParseException) {
            null
        }
        if (response.isSuccessful) { // 2xx code means success.
            val jsonObject = jsonElement?.asJsonObject
            val objectArray = jsonObject?.getAsJsonArray("data")




            if (objectArray != null) {
                // Only the first array element is used; an empty array or a non-object first
                // element is treated like a missing array.
                if (objectArray.size() > 0 && objectArray[0].isJsonObject) {
                    val dataJsonObject = objectArray[0].asJsonObject
                    if (JsonUtils.checkJsonObjectIsNotNull(dataJsonObject)) {
                        val key = JsonUtils.getString(dataJsonObject, "key")
                        // The token that is stored and broadcast is the whole first data object
                        // serialized, not just its key field.
                        val userToken = dataJsonObject.toString()
                        saveProfileToConfiguration(key, userToken)
                        // Runs after the account JSON is saved. If SHA-256 is unavailable, no
                        // account key is written, but onSuccess still fires.
                        createAccountKey()
                        onSuccess(userToken)
                    } else {
                        setErrMsgToSlack(call, response, responseBody, "Data in jsonObject is null")
                        onFailed(0)
                    }
                } else {
                    setErrMsgToSlack(call, response, responseBody, "DataArray is null")
                    onFailed(0)
                }
            } else {
                setErrMsgToSlack(call, response, responseBody, "DataArray is null")
                onFailed(0)
            }
        } else { // code: Not 2xx, exception
            // A 400 is passed on with the server's errorCode and skips responseFail; every other
            // non-2xx code goes through responseFail and reports 0.
            if(response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                val jsonObject = jsonElement?.asJsonObject
                onFailed(JsonUtils.getInt(jsonObject, "errorCode"))
            } else {
                CallbackUtil.responseFail(response, this, context)
                onFailed(0)
            }
        }
    }

    private fun saveProfileToConfiguration(key: String, token: String) {
        configurationService.setConfig(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_user_account_json_backupkey), key
        )
        configurationService.setConfig(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_user_account_json), token
        )
    }

    private fun createAccountKey() {
        try {
            // For account "0912000000" and code "1234", the hashed input is "0912000000:1234".
            val keyStringEncode: String = Md5Base64.getSHA256Base64("$account:$code")
            configurationService.setConfig(
                    context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_user_account_key), keyStringEncode
            )
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    private fun onSuccess(token: String){
        val intent = Intent("com.belmerix.gp920.change_phone_number_success")
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.packageName)
        intent.putExtra("token", token)
        context.sendBroadcast(intent)
    }

    /**
     * 0 is the generic code for transport failures, malformed 2xx bodies and non-400 errors.
     */
    private fun onFailed(errorCode: Int){
        val intent = Intent("com.belmerix.gp920.change_phone_number_fail")
        intent.putExtra("errorCode", errorCode)
        context.sendBroadcast(intent)
    }

    private fun setErrMsgToSlack(call: Call, response: Response, responseBody: String, errMsg: String?){
        SlackTools.getInstance().sendAppMessageFromSlack(
            TAG,
            call.request(), response, responseBody, errMsg
        )
    }
}
