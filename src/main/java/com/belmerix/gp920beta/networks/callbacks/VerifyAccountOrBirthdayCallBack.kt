/*
 * Interprets a check of an account or birthday entry and reports one of three outcomes through the
 * Listener. SUCCESS calls onSuccess, FAIL calls onCorrectNum with the account the server returns,
 * and any other result or a non-2xx status calls onFail. On a network error the exception message,
 * or an empty string when it has none, is passed to onFail.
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

class VerifyAccountOrBirthdayCallBack(private val context: Context, private val listener: Listener) : Callback {
    lateinit var parser: JsonParser
    private val TAG = "VerifyAccountOrBirthdayCallBack"
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.mainLooper.run {
            listener.onFail(e.message?:"")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseBody = response.peekBody(1024 * 1024.toLong()).string()
            val responseObj = parser.parse(responseBody).asJsonObject
            // The other-result branch passes errMsg as plain text, or "" when it is missing or not
            // a primitive value.
            when (ResultStatus.valueOf(responseObj["result"].asInt)) {
                ResultStatus.SUCCESS -> {
                    listener.onSuccess()
                }
                ResultStatus.FAIL -> {
                    // A JSON null data field gives onCorrectNum an empty string, whereas a data
                    // object without an account key gives it null through the safe calls below, so
                    // listeners must handle both.
                    if(responseObj["data"].isJsonNull) {
                        listener.onCorrectNum("")
                    } else {
                        listener.onCorrectNum(responseObj["data"]?.asJsonObject?.get("account")?.asString)
                    }
                }
                else -> listener.onFail(responseObj["errMsg"]?.takeIf { it.isJsonPrimitive }?.asString ?: "")
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("Error")
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFail(errorMsg: String)
        fun onCorrectNum(correctAccount: String?)
    }
}
