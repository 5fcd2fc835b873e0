/*
 * Handles the reply to a request for a guardian-notice email verification code and passes the
 * outcome to a Listener. A transport failure or a non-2xx status is first handed to CallbackUtil,
 * and then onFail receives the exception or response text. A 2xx reply is parsed as JSON. A
 * SUCCESS result calls onSuccess with each data element's effectiveTime, and any other result
 * calls onFail with errMsg.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Guardian Notice 郵件取驗證碼
 */
class SendGuardianNoticeCodeCallBack(private val context: Context, private val listener: Listener) : Callback {
    lateinit var parser: JsonParser
    val TAG = "SendGuardianNoticeCodeCallBack"

    interface Listener {
        fun onFail(errorMsg: String)
        fun onSuccess(effectiveTime: String)
    }
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.mainLooper
        listener.onFail("$e")
    }

    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        // The fail count for this call is cleared on any response, before its status is checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // Copies at most 1048576 bytes (1 MiB) of the body so the response can be closed
            // before parsing.
            val logMsg = response.peekBody(1048576).string()
            response.close()
            val responseObj = parser.parse(logMsg).asJsonObject
            val result = ResultStatus.valueOf(responseObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                val dataArray = responseObj["data"].asJsonArray
                // onSuccess fires once per element, so an empty data array triggers neither
                // callback.
                for (i in dataArray) {
                    val messageObj = i.asJsonObject
                    val effectiveTime = JsonUtils.getString(messageObj, "effectiveTime")
                    listener.onSuccess(effectiveTime)
                }
            }
            else {
                listener.onFail(responseObj["errMsg"].asString)
            }
        }
        else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("$response")
        }
    }
}
