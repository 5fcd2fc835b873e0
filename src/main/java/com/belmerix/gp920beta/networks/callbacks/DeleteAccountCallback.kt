/*
 * Reports the outcome of a delete-account request to a Listener. A successful response whose JSON
 * passes CheckJsonFormat.isJsonValid is read for its numeric "result". ResultStatus.SUCCESS leads
 * to onSuccess, and any other status leads to onFail with the server's message.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DeleteAccountCallback(private val context: Context, private val listener: Listener) : Callback {
    private val TAG = DeleteAccountCallback::class.java.simpleName
    interface Listener {
        fun onFail(errMsg: String)
        fun onSuccess()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody leaves the response body unconsumed, so isJsonValid still receives the
            // whole response.
            val results = response.peekBody(1048576L).string()
            // When the format check fails, neither listener method is called.
            if (CheckJsonFormat.isJsonValid(call, response, TAG)) {
                val jsonObject = JsonParser.parseString(results).asJsonObject
                val result = jsonObject["result"].asInt
                val status = ResultStatus.valueOf(result)
                if (status == ResultStatus.SUCCESS) {
                    listener.onSuccess()
                } else {
                    // A missing or JSON-null errMsg falls back to the text "no Error Message".
                    val errMsg = if (jsonObject.has("errMsg") && !jsonObject["errMsg"].isJsonNull) jsonObject["errMsg"].asString else "no Error Message"
                    listener.onFail(errMsg)
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("")
        }
    }
}
