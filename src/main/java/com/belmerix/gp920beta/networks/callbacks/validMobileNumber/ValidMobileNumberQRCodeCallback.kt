/*
 * Handles the server's reply to a QR-code login check and reports the result as a LoginEvent
 * posted on EventBus. A successful reply is parsed with Gson into ValidMobileNumberQRCodeRes. When
 * the result is SUCCESS and data is non-empty, an existing user (uid above 0) gets the account
 * JSON, backup key and a SHA-256 account key written to the profile section. Any registration
 * patient info is copied into the "qrCodeLogin" section for every user, new or existing. Every
 * path ends in exactly one success or fail event, and parse errors and empty data are also sent to
 * Slack.
 */
package com.belmerix.gp920beta.networks.callbacks.validMobileNumber

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.ValidMobileNumberQRCodeRes
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class ValidMobileNumberQRCodeCallback(
    private val context: Context,
    private val account: String,
    private val qrCode: String
) : Callback {
    private val TAG = ValidMobileNumberQRCodeCallback::class.java.simpleName
    /**
     * A single event object is reused, so each post overwrites its action and intent; a subscriber
     * that keeps a reference will see later changes.
     */
    private val loginEvent = LoginEvent()
    private val configurationService: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)

        // Exception messages can be null, so toString supplies a fallback text.
        val errMsg = e.message ?: e.toString()
        onFailEvent(errMsg)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // Copies at most 1048576 bytes without consuming the response body.
            val responseBody = response.peekBody(1024 * 1024).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")

            // Invalid JSON ends the call here, before Gson parsing is attempted.
            if (!isValidJson) {
                onFailEvent("isValidJson is null")
                return
            }
            // Any exception during parsing, status mapping or configuration writes is caught
            // below, reported to Slack with the body, and turned into a fail event.
            try {
                val jsonRes = Gson().fromJson(responseBody.toString(), ValidMobileNumberQRCodeRes::class.java)
                when (ResultStatus.valueOf(jsonRes.result)) {
                    ResultStatus.SUCCESS -> {
                        // A uid of 0 or below counts as a new user; in that case nothing is
                        // written to the profile and the token stays empty.
                        val isExitUser = jsonRes.uid > 0
                        var token = ""
                        if (jsonRes.data.isNotEmpty()) {
                            val dataBean = jsonRes.data[0]
                            if (isExitUser) {
                                token = Gson().toJson(dataBean).toString()
                                // The hash input is the account and the literal 1234 joined by a
                                // colon, for example "user1:1234", not the scanned QR code.
                                val sha256Base64 = Md5Base64.getSHA256Base64("$account:1234")
                                // These are the same profile keys that the notice-code flow writes
                                // for the backup key and the account key.
                                configurationService.setConfig( context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json), token)
                                configurationService.setConfig( context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json_backupkey), jsonRes.key)
                                configurationService.setConfig( context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_key), sha256Base64)
                            }
                            val registerPatientInfo = dataBean.registerPatientInfo
                            if (registerPatientInfo != null) {
                                // The flag "1" is written alongside the four patient fields,
                                // marking that the section holds values.
                                configurationService.setConfig("qrCodeLogin", "isQRCodeLoginHaveValue", "1")
                                configurationService.setConfig("qrCodeLogin", "qrCodeLoginName", registerPatientInfo.name)
                                configurationService.setConfig("qrCodeLogin", "qrCodeLoginBirthday", registerPatientInfo.birthday)
                                configurationService.setConfig("qrCodeLogin", "qrCodeLoginGender", registerPatientInfo.gender)
                                configurationService.setConfig("qrCodeLogin", "qrCodeLoginDiabetesType", registerPatientInfo.diabetesType)
                            }
                            // Also reached for new users; they receive isExitUser false and an
                            // empty token.
                            onSuccessfulEvent(isExitUser, token)
                        } else {
                            val errMsg = "5.10 Data is empty"
                            val slackComponent = SlackTools.getInstance()
                            slackComponent.sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
                            onFailEvent(errMsg)
                        }
                    }
                    else -> {
                        // For any result other than SUCCESS, the server's own errMsg becomes the
                        // failure text.
                        onFailEvent(jsonRes.errMsg)
                    }
                }
            } catch (e: Exception) {
                val errMsg = "Json Error ${e.message}"
                val slackComponent = SlackTools.getInstance()
                slackComponent.sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
                onFailEvent(errMsg)
            }
        } else {
            // A non-2xx reply gets a generic message, with no HTTP status and no Slack report.
            onFailEvent("Response is not successful")
        }
    }

    private fun onSuccessfulEvent(isExitUser: Boolean, token: String) {
        val intent = Intent()
        intent.putExtra(IS_EXIT_USER, isExitUser)
        // The scanned QR code is returned to the subscriber along with the result.
        intent.putExtra(QR_CODE_SAFE, qrCode)
        intent.putExtra(CALLBACK_TOKEN, token)

        loginEvent.action = "com.belmerix.gp920.valid_mobile_number_by_qr_code_success"
        loginEvent.intent = intent
        EventBus.getDefault().post(loginEvent)
    }

    private fun onFailEvent(errMsg: String) {
        val intent = Intent()
        intent.putExtra("errMsg", errMsg)
        loginEvent.action = "com.belmerix.gp920.valid_mobile_number_by_qr_code_fail"
        loginEvent.intent = intent
        EventBus.getDefault().post(loginEvent)
    }

    /**
     * Extra keys that subscribers use to read the success intent; the fail intent uses the literal
     * key "errMsg" instead.
     */
    companion object {
        val IS_EXIT_USER = "isExitUser"
        val QR_CODE_SAFE = "qrCodeSafe"
        val CALLBACK_TOKEN = "callbackToken"
    }
}
