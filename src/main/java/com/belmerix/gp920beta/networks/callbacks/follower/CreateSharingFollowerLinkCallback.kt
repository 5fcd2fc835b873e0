/*
 * OkHttp callback that turns the create-invite-link reply into one FollowerInviteLink and reports
 * it to a Listener. A transport failure goes through CallbackUtil.baseOnFailure and then to
 * onFail. A reply clears the call's fail count first, then takes one of three paths: a parsed body
 * with result 0 gives onSuccess, another result gives onFail with errMsg, and a non-2xx status
 * goes to onLinkReachLimit or onFail. The listener is called on the thread that delivers the
 * callback, with no switch to another thread.
 */
package com.belmerix.gp920beta.networks.callbacks.follower

import android.content.Context

import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.google.gson.JsonObject

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * it returns FollowerInviteLink
 */
class CreateSharingFollowerLinkCallback(private val context: Context, private val listener: Listener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        this.listener.onFail(e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        // Runs before the status check, so it happens for failed replies too.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val jsonObject = CheckJsonFormat.getResponseJsonObject(call, response, TAG)

            // A body that CheckJsonFormat cannot read becomes a plain "Response Error" failure.
            if (jsonObject == null) {
                this.listener.onFail("Response Error")
                return
            }

            // Result 0 marks success here. Any other value, such as 5, sends the body's errMsg to
            // onFail.
            val result: Int = jsonObject["result"].asInt
            if (result == 0) {

                val dataBean: JsonObject = jsonObject.getAsJsonObject("data")

                // All seven fields are read with no presence check, so the server must send each
                // one.
                val appId: String = dataBean["app_id"].asString
                val shortenedUrl: String = dataBean["shortened_url"].asString
                val dataOwnerId: Int = dataBean["data_owner_id"].asInt
                val status: Int = dataBean["status"].asInt
                val createDate: String = dataBean["create_date"].asString
                val effectiveTime: String = dataBean["effective_time"].asString
                val modifyDate: String = dataBean["modify_date"].asString


                context.mainLooper
                listener.onSuccess(FollowerInviteLink(appId, shortenedUrl, dataOwnerId, status, createDate, effectiveTime, modifyDate))
            } else {
                this.listener.onFail(jsonObject["errMsg"].asString)
            }

        } else {
            val errBody = CallbackUtil.responseFailAnalysis(call, response, this, GlobalResponseAny::class.java)
            // Only status 400 with body result 20 counts as the link limit. A 400 with result 7,
            // or a 500, reaches onFail with the Response's string form.
            if (response.code == HttpURLConnection.HTTP_BAD_REQUEST && errBody != null && errBody.result == 20) {
                listener.onLinkReachLimit()
            } else {
                this.listener.onFail("$response")

            }
        }
    }

    /**
     * Each path through onFailure and onResponse ends in a call to one of these methods.
     */
    interface Listener {

        fun onFail(errMsg: String)

        fun onLinkReachLimit()

        fun onSuccess(followerInviteLink: FollowerInviteLink)

    }

    companion object {
        val TAG = CreateSharingFollowerLinkCallback::class.java.simpleName
    }
}
