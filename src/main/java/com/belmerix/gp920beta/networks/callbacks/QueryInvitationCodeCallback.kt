/*
 * Turns the reply to an invitation-code query into one listener call. Result code SUCCESS gives
 * onSuccess with uid, type and name. INVALID_INVITATION_CODE gives onFail with the localized
 * invalid-code message. Network failures, HTTP errors, a null parsed body and any other result
 * code give onFail("Response Error").
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context

import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.LogUtils
import com.belmerix.utils.ResultStatus

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class QueryInvitationCodeCallback(private val context: Context, private val listener: Listener) : Callback {
    private val TAG = "QueryInvitationCodeCallback"
    override fun onFailure(call: Call, e: IOException) {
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
            // The numeric "result" field of the body picks the branch. Any value other than the
            // two handled ones falls through to the generic failure.
            when (ResultStatus.valueOf(responseObj["result"].asInt)) {
                ResultStatus.SUCCESS -> {
                    val uid: String = JsonUtils.getString(responseObj, "uid")
                    val type: String = JsonUtils.getString(responseObj, "type")
                    val name: String = JsonUtils.getString(responseObj, "name")
                    LogUtils.logD(this, "uid = $uid, type = $type, name = $name")
                    listener.onSuccess(uid, type, name)
                }
                ResultStatus.INVALID_INVITATION_CODE -> {
                    listener.onFail(context.getString(R.string.invalidInvitationCode))
                }
                else -> {
                    sendFail()
                }
            }
        } else {
            sendFail()
        }
    }

    /**
     * This generic message is shared by every failure path that has no more specific reason.
     */
    private fun sendFail() {
        listener.onFail("Response Error")
    }

    interface Listener {
        fun onSuccess(uid: String, type: String, name: String)
        fun onFail(errorMsg: String)
    }
}
