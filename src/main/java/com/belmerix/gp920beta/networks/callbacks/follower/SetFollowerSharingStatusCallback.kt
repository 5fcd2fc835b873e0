/*
 * Handles the server's reply to a request that turns a follower's sharing on or off, and passes it
 * to a Listener. The listener also gets back the isStopSharing flag this callback was built with,
 * so the caller knows which change succeeded. Result 0, or a 404 carrying result 25, goes to
 * onSuccess. A transport error, an unreadable body or any other result goes to onFail.
 */
package com.belmerix.gp920beta.networks.callbacks.follower

import android.content.Context
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection

class SetFollowerSharingStatusCallback(private val context: Context, private val listener: Listener, private val isStopSharing: Boolean) : Callback {

    interface Listener{
        fun onSuccess(isStopSharing: Boolean)
        fun onFail(errMsg: String)
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A null exception message becomes an empty string, so onFail always gets non-null text.
        listener.onFail(e.message?:"")
    }

    override fun onResponse(call: Call, response: Response) {
        // The failure count is cleared as soon as any response arrives, before its status is
        // checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseJsonObj = CheckJsonFormat.getResponseJsonObject(call, response, TAG)
            if (responseJsonObj == null){
                listener.onFail("Response Error")
            }else{
            val result = responseJsonObj["result"].asInt
                if (result == 0) {
                    listener.onSuccess(isStopSharing)
                } else {
                    val errMsg = responseJsonObj["errMsg"].asString
                    listener.onFail(errMsg)
                }
            }
        }else{
            // If the error body cannot be read into GlobalResponseAny, resultObj is null and the
            // call falls through to onFail with the response's string form.
            val resultObj = CallbackUtil.responseFailAnalysis(call, response, this, GlobalResponseAny::class.java)
            // A 404 with result 25 is treated as already applied
            if (response.code == HttpURLConnection.HTTP_NOT_FOUND && resultObj != null && resultObj.result == 25){
                listener.onSuccess(isStopSharing)
            }else{
                listener.onFail(response.toString())
            }

        }
    }

    companion object {
        val TAG = SetFollowerSharingStatusCallback::class.java.simpleName
    }
}
