package com.belmerix.gp920beta.networks.callbacks

import android.content.Context

import com.belmerix.gp920beta.networks.CallbackUtil
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answer of DELETE /care-relations/v1/connections/{clinicUid} (NetworkController.removeRelationRequest),
 * which withdraws the user's relation with a clinic. Answered like AddRelationRequestCallback: a
 * 2xx body with result 1 (or an empty 2xx body) is success, any other result reports the server's
 * errMsg, and a non-2xx answer reports the Response's toString().
 */
class RemoveRelationRequestCallback(private val context: Context, private val listener: Listener) :
    Callback {
    val TAG = "RemoveRelationRequestCallback"

    interface Listener {
        fun onSuccess()
        fun onFail(errMsg: String)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A resent call answers this callback again, so the listener hears only the final result.
        if (CallbackUtil.baseOnFailure(context, call, e, this)) return
        listener.onFail(e.message ?: "")
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val stringRespond = response.peekBody(1024 * 1024L).string()
            if (stringRespond.isBlank()) {
                listener.onSuccess()
                return
            }
            val jsonObject = JsonParser().parse(stringRespond).asJsonObject
            val result = jsonObject["result"].asInt
            if (result == 1) {
                listener.onSuccess()
            } else {
                val errMsg = jsonObject["errMsg"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                listener.onFail(errMsg)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail(response.toString())
        }
    }
}
