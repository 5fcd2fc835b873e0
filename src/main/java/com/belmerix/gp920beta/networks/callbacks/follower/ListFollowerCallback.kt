/*
 * OkHttp callback that reads the follower list from a reply and hands Follower objects to a
 * Listener. Transport failures go through CallbackUtil.baseOnFailure and then onFail. Every reply
 * first clears the call's fail count. A body with result 0 is walked entry by entry, and a 404
 * with result 25 is treated as an empty list rather than an error.
 */
package com.belmerix.gp920beta.networks.callbacks.follower

import android.content.Context

import com.belmerix.database.entity.follower.Follower
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ListFollowerCallback(private val context: Context, private val listener: Listener) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        this.listener.onFail(e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {

            // A null result means the body could not be read, and it becomes a "Response Error"
            // failure.
            val jsonObject = CheckJsonFormat.getResponseJsonObject(call, response, TAG)
            if (jsonObject == null) {
                this.listener.onFail("Response Error")
                return
            }

            val result: Int = jsonObject["result"].asInt
            if (result == 0) {
                val dataObject = jsonObject["data"].asJsonObject

                // A single flag covers the whole reply and is copied into every follower.
                val stopSharing = dataObject["stop_sharing"].asBoolean
                val followListEle = dataObject["follower_list"].asJsonArray
                val followers = mutableListOf<Follower>()
                // Records each follower's position in the server array: the first entry gets 0,
                // the next 1, and so on.
                var index = 0

                for (ele in followListEle) {

                    val eleObject = ele.asJsonObject
                    val appId = eleObject["app_id"].asString
                    val uid = eleObject["id"].asInt
                    val displayName = eleObject["display_name"].asString

                    val follower = Follower(appId,
                            uid,
                            displayName,
                            java.lang.Boolean.compare(stopSharing, false),
                            index)
                    followers.add(follower)
                    index++
                }

                listener.onSuccess(followers)

            } else {
                this.listener.onFail(jsonObject["errMsg"].asString)
            }

        } else {
            val errBody = CallbackUtil.responseFailAnalysisChooseSlack(call, response, this, GlobalResponseAny::class.java, false)

            // Status 404 with body result 25 counts as "no followers", so callers get an empty
            // list instead of an error. Any other non-2xx reply goes to onFail as the Response's
            // string form.
            if (response.code == HttpURLConnection.HTTP_NOT_FOUND && errBody != null && errBody.result == 25) {
                listener.onSuccess(emptyList())
            } else {
                this.listener.onFail("$response")
            }

        }
    }

    interface Listener {

        fun onFail(errMsg: String)

        fun onSuccess(followers: List<Follower>)

    }

    companion object {
        val TAG = ListFollowerCallback::class.java.simpleName
    }
}
