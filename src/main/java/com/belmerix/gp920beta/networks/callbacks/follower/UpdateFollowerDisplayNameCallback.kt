/*
 * Handles the server's reply to renaming the follower with id uid, and reports it to a Listener.
 * Every failure path also passes oldName, so the caller can put the previous name back. Result 0
 * reports success with newName. A 404 carrying result 25 reports success with oldName in both name
 * slots. A transport error, an unreadable body or any other result goes to onFail.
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

class UpdateFollowerDisplayNameCallback(private val context: Context, private val listener: Listener, private val uid: Int, private val newName: String, private val oldName: String) :Callback{

    interface Listener{
        fun onSuccess(uid: Int, newName: String, oldName: String)
        fun onFail(errMsg: String, oldName: String)
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A null exception message becomes an empty string. oldName goes along so the listener can
        // roll back.
        listener.onFail(e.message?:"", oldName)
    }

    override fun onResponse(call: Call, response: Response) {
        // The failure count is cleared for every response, whatever its status code.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseJsonObj = CheckJsonFormat.getResponseJsonObject(call, response, TAG)
            if (responseJsonObj == null){
                listener.onFail("Response Error", oldName)
            }else{
                val result = responseJsonObj["result"].asInt
                if (result == 0) {
                    listener.onSuccess(uid, newName, oldName)
                } else {
                    val errMsg = responseJsonObj["errMsg"].asString
                    listener.onFail(errMsg, oldName)
                }
            }
        }else{
            val resultObj = CallbackUtil.responseFailAnalysis(call, response, this, GlobalResponseAny::class.java)
            // A 404 with result 25 reports success while keeping the old name
            if (response.code == HttpURLConnection.HTTP_NOT_FOUND && resultObj != null && resultObj.result == 25){
                // A caller that applies the second argument keeps the old name here. For example,
                // renaming "A" to "B" reports onSuccess(uid, "A", "A").
                listener.onSuccess(uid, oldName, oldName)
            }else{
                listener.onFail(response.toString(), oldName)
            }
        }
    }

    companion object {
        val TAG = UpdateFollowerDisplayNameCallback::class.java.simpleName
    }
}
