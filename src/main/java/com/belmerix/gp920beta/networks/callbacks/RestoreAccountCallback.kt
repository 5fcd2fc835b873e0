/*
 * Reports the outcome of an account restore request to a required Listener. Network failures,
 * invalid JSON, HTTP errors and a non-success result code end in onFail with a message; a success
 * result code ends in onSuccess. The listener is called on the thread that delivers the OkHttp
 * callback, not posted elsewhere.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RestoreAccountCallback(private val context: Context, private val listener: Listener) :
    Callback {

    private val TAG: String = RestoreAccountCallback::class.java.simpleName


    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // run is Kotlin's scope function, so onFail is called immediately on this thread. A null
        // exception message is passed on as an empty string.
        context.mainLooper.run { listener.onFail(e.message.orEmpty()) }
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val body = response.peekBody((1024 * 1024).toLong()).string()
            val isValidJson: Boolean = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                // The message is the literal text isValidJson = false, since this line is reached
                // only when the check failed.
                listener.onFail("isValidJson = $isValidJson")
                return
            }

            val jsonObj: JsonObject = JsonParser.parseString(body).asJsonObject
            val result: ResultStatus =
                ResultStatus.valueOf(jsonObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                listener.onSuccess()
            } else {
                val errMsg: String = JsonUtils.getString(jsonObj, "errMsg")
                // A non-success result is also written to the API log together with the server's
                // errMsg.
                Logger.appendLog(LoggerType.API, TAG, "result = 0, errMsg: $errMsg")
                listener.onFail(errMsg)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            // HTTP errors give the listener the fixed text Fail rather than the status code.
            listener.onFail("Fail")
        }
    }

    /**
     * 帳號還原結果回呼
     */
    interface Listener {
        fun onSuccess()

        /**
         * @param error error message
         */
        fun onFail(error: String)
    }

}
