/*
 * Handles the response to removing a relation and reports the outcome only through broadcasts. Any
 * 2xx status sends remove_relation_success; anything else sends remove_relation_fail with an
 * errorCode extra. That code comes from the JSON body only for HTTP 400, while network failures
 * and other error statuses send 0.
 */
package com.belmerix.gp920beta.networks.callbacks.relation

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RelationRemoveCallback(
    private var context: Context
) : Callback {

    private val TAG = RelationRemoveCallback::class.java.simpleName

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        onFailed(0)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)

        Log.d(TAG, "onResponse: message: $response")

        // peekBody reads up to 1,048,576 bytes without consuming the body, so the response stays
        // readable afterwards. Text that is not JSON becomes null instead of throwing.
        val responseData = response.peekBody((1024 * 1024).toLong()).string()
        val jsonResponse = try {
            JsonParser().parse(responseData)
        } catch (e: JsonParseException) {
            null
        }

        if (response.isSuccessful) {
            onSuccess()
        } else if (response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
            // If the parsed body is not a JSON object, the as? cast yields null, and that null is
            // what JsonUtils.getInt receives.
            onFailed(JsonUtils.getInt(jsonResponse as? JsonObject, "errorCode"))
        } else {
            // Other statuses go through the shared failure handling first, which receives the
            // response with its body still unread.
            CallbackUtil.responseFail(response, this, context)
            onFailed(0)
        }
    }

    private fun onSuccess() {
        context.sendBroadcast(Intent("com.belmerix.gp920.remove_relation_success"))
    }

    private fun onFailed(errorCode: Int) {
        context.sendBroadcast(Intent("com.belmerix.gp920.remove_relation_fail").putExtra("errorCode", errorCode))
    }
}
