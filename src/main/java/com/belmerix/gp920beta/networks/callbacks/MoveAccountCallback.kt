/*
 * Handles the reply to an account move request and turns it into either success or an error text
 * for Listener. Transport errors pass e.toString() to onFail, while HTTP errors and invalid JSON
 * pass response.toString(). A parsed reply calls onSuccess only when "result" maps to
 * ResultStatus.SUCCESS, and otherwise calls onFail with the server's errMsg.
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

class MoveAccountCallback(private val context: Context, private val listener: Listener) : Callback {
    private val TAG = this::class.java.simpleName

    interface  Listener{
        fun onSuccess()
        fun onFail(errorMsg:String)
    }
    /**
     * This is assigned at the start of every onResponse, so it is only set once a reply has
     * arrived.
     */
    lateinit var parser: JsonParser

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.getMainLooper()
        listener.onFail(e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call,  response: Response) {
        this.parser = JsonParser()
        // Runs for every reply, successful or not, before the HTTP status is checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // This copies up to 1,048,576 bytes without consuming the body that CheckJsonFormat is
            // given.
            val cloneResponse = response.peekBody((1024 * 1024).toLong()).string()
            if (!CheckJsonFormat.isJsonValid(call, response, TAG)) {
                listener.onFail(response.toString())
                return
            }
            val jsonObject = parser.parse(cloneResponse).asJsonObject
            val resultEnum = ResultStatus.valueOf(jsonObject["result"].asInt)
            when (resultEnum) {
                ResultStatus.SUCCESS-> {
                    listener.onSuccess()
                }
                else -> {
                    // Any non-SUCCESS result reads errMsg as a string and hands that text to the
                    // listener unchanged.
                    val errMsg = jsonObject["errMsg"].asString
                    listener.onFail(errMsg)
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail(response.toString())
        }
    }

}
