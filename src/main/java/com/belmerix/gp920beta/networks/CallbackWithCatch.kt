/*
 * Wraps an OkHttp Callback and passes failures straight through. Outside develop-debug builds, an
 * exception thrown while the wrapped callback handles a response is logged and turned into an
 * onFailure call on that same callback.
 */
package com.belmerix.gp920beta.networks

import android.util.Log
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CallbackWithCatch(private val executeCallback: Callback) : Callback {
    companion object{
        private val TAG = CallbackWithCatch::class.java.simpleName
        /**
         * Read once when the class loads. In develop-debug builds, exceptions thrown by the
         * wrapped handler are not caught here.
         */
        private val developer = BuildConfigUtils.isDevelopDebug()
    }

    override fun onFailure(call: Call, e: IOException) {
        executeCallback.onFailure(call, e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (developer){
            executeCallback.onResponse(call, response)
        }else{
            try {
                // If this throws partway through, the wrapped callback sees onResponse begin and
                // then onFailure for the same call. The IOException message carries the request,
                // the throwing class, the line and the message.
                executeCallback.onResponse(call, response)
            }catch (e: Exception){
                val errLog = """
                |Request: ${response.request}
                |Fail Class Name: ${e.stackTrace[0].className}
                |Fail line: ${e.stackTrace[0].lineNumber}
                |Fail message: ${e.message}
                .
                """.trimMargin()
                Logger.appendLog(LoggerType.API, TAG, errLog)
                Log.d(TAG, "API Fail: $errLog")
                executeCallback.onFailure(call, IOException("API Fail -> $errLog"))
            }
        }
    }
}
