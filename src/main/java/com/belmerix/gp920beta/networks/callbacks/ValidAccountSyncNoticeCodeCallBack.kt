/*
 * Interprets the response to an account-sync notice-code validation and reduces it to onSuccess,
 * or to onFail with a message for the Listener. Network errors go through
 * CallbackUtil.baseOnFailure first. A body that is not a JSON object, a non-SUCCESS result or a
 * non-2xx status all end in onFail.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ValidAccountSyncNoticeCodeCallBack(private val context: Context, private val listener: Listener) : Callback {
    lateinit var parser: JsonParser
    private val TAG = "ValidAccountSyncNoticeCodeCallBack"
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.mainLooper.run {
            listener.onFail(e.toString())
        }
    }

    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // The body is copied before the response is closed, so the parsing below works on the
            // copy.
            val responseBody = response.peekBody(1024 * 1024.toLong()).string()
            response.close()
            // JsonParseException covers malformed text and IllegalStateException covers valid JSON
            // that is not an object, such as an array; both stop processing after reporting the
            // exception text.
            val responseObj = try {
                parser.parse(responseBody).asJsonObject
            } catch (e: JsonParseException) {
                listener.onFail(e.toString())
                return
            } catch (e: IllegalStateException) {
                listener.onFail(e.toString())
                return
            }
            when (ResultStatus.valueOf(responseObj["result"].asInt)) {
                ResultStatus.SUCCESS -> {
                    listener.onSuccess()
                }
                ResultStatus.FAIL -> listener.onFail(responseObj["errMsg"].asString)
                else -> listener.onFail(responseObj["errMsg"].asString)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("Error")
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFail(errorMsg: String)
    }
}
