/*
 * Receives the OkHttp result of an upload-host lookup and turns it into one listener call: a
 * HostInfo parsed with Gson for a 2xx response with valid JSON, or an error string otherwise. A
 * response of any status first clears the call's failure count in CallbackUtil before it is
 * examined.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.ui.module.juBao.model.HostInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class GetUploadHostInfoCallback(
    private val context: Context,
    private val isNeedRetry: Boolean = false,
    private val listener: GetUploadHostInfoListener
) : Callback {

    interface GetUploadHostInfoListener {
        fun onSuccess(hostInfo: HostInfo)
        /**
         * onFailed has an empty default body, so a listener that implements only onSuccess drops
         * every failure without notice.
         */
        fun onFailed(errorMsg: String) {}
    }

    /**
     * Failures are handed to the shared retry handling only when isNeedRetry is set. The listener
     * is told of a failure that is not resent.
     */
    override fun onFailure(call: Call, e: IOException) {
        if (isNeedRetry && CallbackUtil.baseOnFailure(context, call, e, this)) return
        listener.onFailed(e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        // Non-2xx responses and invalid JSON reach the listener as failures.
        if (response.isSuccessful) {
            // peekBody copies up to 1 MiB without consuming the response, so the body can still be
            // read by CheckJsonFormat, which receives the same response.
            val body = response.peekBody(1048576L).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            if (!isValidJson) {
                listener.onFailed("Response Error")
                return
            }
            val hostInfo = Gson().fromJson<HostInfo>(
                body,
                object : TypeToken<HostInfo>() {}.type
            )
            listener.onSuccess(hostInfo)
        } else {
            listener.onFailed("${response.code} ${response.message}")
        }
    }

    companion object {
        private const val TAG = "GetUploadHostInfoCallback"
    }
}
