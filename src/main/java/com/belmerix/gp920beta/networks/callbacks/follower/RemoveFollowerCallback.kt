/*
 * OkHttp callback for a request that removes one follower. It reports either the uid it was built
 * with or an error message. The reply's data is never read, so onSuccess echoes the constructor's
 * uid, which lets the caller know which follower went away. Transport failures pass through
 * CallbackUtil.baseOnFailure before onFail.
 */
package com.belmerix.gp920beta.networks.callbacks.follower

import android.content.Context

import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RemoveFollowerCallback(private val context: Context, private val listener: Listener, private val uid: Int) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        this.listener.onFail(e.message ?: "")

    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {

            val jsonObject = CheckJsonFormat.getResponseJsonObject(call, response, TAG)

            if (jsonObject == null) {
                this.listener.onFail("Response Error")
                return
            }

            // Result 0 is the only success value. Any other value passes the body's errMsg to
            // onFail.
            val result: Int = jsonObject["result"].asInt
            if (result == 0) {
                listener.onSuccess(uid)
            } else {
                this.listener.onFail(jsonObject["errMsg"].asString)
            }

        } else {
            // For a non-2xx reply, the parsed body's errorMessage is used when there is a body, or
            // "" when that message is null. The Response's string form is used only when no body
            // could be parsed.
            val errBody = CallbackUtil.responseFailAnalysis(call, response, this, GlobalResponseAny::class.java)

            if (errBody != null) {
                this.listener.onFail(errBody.errorMessage ?: "")
            } else {
                this.listener.onFail("$response")

            }
        }
    }

    interface Listener {

        fun onFail(errMsg: String)

        fun onSuccess(uid: Int)

    }

    companion object {
        val TAG = RemoveFollowerCallback::class.java.simpleName
    }
}
