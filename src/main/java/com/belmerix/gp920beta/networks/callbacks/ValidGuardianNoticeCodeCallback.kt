/*
 * Maps the response to a guardian notice-code validation onto the Listener's onSuccess or onFail.
 * Only a SUCCESS result counts as success; any other result forwards the server's errMsg. A
 * non-2xx status forwards the response's toString text, and a network error forwards the exception
 * text after CallbackUtil.baseOnFailure.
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

class ValidGuardianNoticeCodeCallback(private val context: Context, private val listener: Listener) : Callback {
    lateinit var parser: JsonParser
    val TAG = "ValidGuardianNoticeCodeCallback"
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.mainLooper.run {
            listener.onFail(e.toString())
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // parser is a public lateinit property assigned at the start of every response, so reading
        // it before the first response arrives throws UninitializedPropertyAccessException.
        parser = JsonParser()
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseBody = response.peekBody(1024 * 1024.toLong()).string()
            val responseObj = parser.parse(responseBody).asJsonObject
            val result = ResultStatus.valueOf(responseObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                listener.onSuccess()
            } else {
                val errMsg = responseObj["errMsg"].asString
                listener.onFail(errMsg)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail(response.toString())
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFail(errorMsg: String)
    }
}
