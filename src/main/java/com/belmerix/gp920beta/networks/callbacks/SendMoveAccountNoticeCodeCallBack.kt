/*
 * Handles the reply to a request for a move-account email verification code and reports it to a
 * Listener. Failures and non-2xx replies go through CallbackUtil, and then onFail gets the
 * exception or response text. On a 2xx reply, the JSON result field decides between onSuccess and
 * onFail.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Move account 郵件取驗證碼 (移轉身為子帳號)
 */
class SendMoveAccountNoticeCodeCallBack(private val context: Context, private val listener: Listener): Callback {
    val TAG = "SendMoveAccountNoticeCodeCallBack"
    lateinit var parser: JsonParser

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
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // Peeks at most 1 MiB of the body, then closes the response before the text is parsed.
            val logMsg = response.peekBody(1048576).string()
            response.close()
            val responseObj = parser.parse(logMsg).asJsonObject

            val result = ResultStatus.valueOf(responseObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                // Only the first data element is read, so onSuccess is called exactly once.
                val effectiveTime = responseObj["data"].asJsonArray[0].asJsonObject["effectiveTime"].asString
                listener.onSuccess(effectiveTime)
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
