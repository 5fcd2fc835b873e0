/*
 * Handles the reply to a QR-code mobile-number login and reports the outcome by posting a
 * LoginEvent on the default EventBus. When the result is SUCCESS and data is not empty, a uid
 * above 0 marks an existing user, whose data JSON, key and derived account key are saved in the
 * profile section. Any registerPatientInfo is copied into the "qrCodeLogin" section whether or not
 * the user exists. Every other path posts the fail action with a message, and empty data or any
 * exception in parsing also goes to SlackTools. One LoginEvent field is reused, so each post
 * replaces its action and intent.
 */
package com.belmerix.gp920beta.networks.Callbacks.valid_mobile_number

import android.content.Context
import android.content.Intent
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.Callbacks.callback_result.ValidMobileNumberQRCodeRes
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class ValidMobileNumberQRCodeCallback(private val context: Context, private val account: String, private val qrCode: String) : Callback {

    private val TAG = "ValidMobileNumberQRCodeCallback"
    /**
     * Shared by both event methods; each post overwrites its action and intent rather than
     * creating a new event.
     */
    private val loginEvent = LoginEvent()
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // The fail event carries the exception message, or the exception itself when it has none.
        onFailEvent(e.message ?: e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        // A successful status is parsed; other statuses post the fail event.
        if (response.isSuccessful) {
            val result = response.peekBody(1048576L).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            // When the format check reports false the method stops here, with a fixed fail
            // message.
            if (!isValidJson) {
                onFailEvent("isValidJson is null")
                return
            }

            try {
                val jsonResponse = Gson().fromJson(result.toString(), ValidMobileNumberQRCodeRes::class.java)
                val resultStatus = ResultStatus.valueOf(jsonResponse.result)
                if (resultStatus === ResultStatus.SUCCESS) {
                    // For example, uid 17 means an existing user whose data is stored, while uid 0
                    // means a new user, whose success event carries an empty token extra.
                    val isExitUser = jsonResponse.uid > 0
                    var userJsonData = ""
                    if (jsonResponse.data.isNotEmpty()) {
                        // Only the first element of data is used, and the cast expects Gson to
                        // have built a DataBean there.
                        val data = jsonResponse.data[0] as ValidMobileNumberQRCodeRes.DataBean
                        if (isExitUser) {
                            userJsonData = Gson().toJson(data).toString()
                            // This key is derived from the account and a fixed code, not from
                            // qrCode.
                            val accountKey = Md5Base64.getSHA256Base64("$account:1234")
                            configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json), userJsonData)
                            configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json_backupkey), jsonResponse.key)
                            configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_key), accountKey)
                        }

                        val registerPatientInfo = data.registerPatientInfo
                        // Written for new and existing users alike; the "1" flag records that this
                        // section holds values.
                        registerPatientInfo?.let {
                            configurationService.setConfig("qrCodeLogin", "isQRCodeLoginHaveValue", "1")
                            configurationService.setConfig("qrCodeLogin", "qrCodeLoginName", it.name)
                            configurationService.setConfig("qrCodeLogin", "qrCodeLoginBirthday", it.birthday)
                            configurationService.setConfig("qrCodeLogin", "qrCodeLoginGender", it.gender)
                            configurationService.setConfig("qrCodeLogin", "qrCodeLoginDiabetesType", it.diabetesType)
                        }

                        // Posted only after all the setConfig calls above have returned.
                        onSuccessfulEvent(isExitUser, userJsonData)
                    } else {
                        val message = "5.10 Data is empty"
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, result, message)
                        onFailEvent(message)
                    }
                } else {
                    onFailEvent(jsonResponse.errMsg)
                }
            } catch (e: Exception) {
                val message = "Json Error " + e.message
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, result, message)
                onFailEvent(message)
            }
        } else {
            // A non-2xx status posts only this fixed message; the body is not read and nothing
            // goes to Slack.
            onFailEvent("Response is not successful")
        }
    }

    private fun onSuccessfulEvent(isExitUser: Boolean, token: String) {
        val intent = Intent()
        intent.putExtra(IS_EXIT_USER, isExitUser)
        intent.putExtra(QR_CODE_SAFE, qrCode)
        intent.putExtra(CALLBACK_TOKEN, token)
        loginEvent.setAction("com.belmerix.gp920.valid_mobile_number_by_qr_code_success")
        loginEvent.setIntent(intent)
        EventBus.getDefault().post(loginEvent)
    }

    private fun onFailEvent(errMsg: String) {
        val intent = Intent()
        intent.putExtra("errMsg", errMsg)
        loginEvent.setAction("com.belmerix.gp920.valid_mobile_number_by_qr_code_fail")
        loginEvent.setIntent(intent)
        EventBus.getDefault().post(loginEvent)
    }

    /**
     * Extra names used on the success intent; the fail intent uses the literal "errMsg" key
     * instead.
     */
    companion object {
        val IS_EXIT_USER = "isExitUser"
        val QR_CODE_SAFE = "qrCodeSafe"
        val CALLBACK_TOKEN = "callbackToken"
    }
}
