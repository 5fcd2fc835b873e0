/*
 * OkHttp callback that lists existing sharing invite links and reports them as FollowerInviteLink
 * objects. It follows the same order as the create-link callback: the fail count is cleared, the
 * body is parsed, and result 0 leads to success. Here, though, data is an array and each element
 * becomes one link. A 404 with result 25 counts as an empty list, and any other non-2xx reply
 * reaches onFail.
 */
package com.belmerix.gp920beta.networks.callbacks.follower

import android.content.Context

import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ListSharingFollowerLinkCallback(private val context: Context, private val listener: Listener) : Callback {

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

            val result: Int = jsonObject["result"].asInt
            if (result == 0) {
                // Unlike the create reply, data is an array here, so an empty array gives
                // onSuccess with an empty list.
                val jsonArray = jsonObject.getAsJsonArray("data")
                val followerShareLinkList = mutableListOf<FollowerInviteLink>()

                for (ele in jsonArray) {

                    val dataBean = ele.asJsonObject
                    val appId: String = dataBean["app_id"].asString
                    // This reply names the link dynamic_link, and it fills the same shortenedUrl
                    // slot that the create reply fills from shortened_url.
                    val shortenedUrl: String = dataBean["dynamic_link"].asString
                    val dataOwnerId: Int = dataBean["data_owner_id"].asInt
                    val status: Int = dataBean["status"].asInt
                    val createDate: String = dataBean["create_date"].asString
                    val effectiveTime: String = dataBean["effective_time"].asString
                    val modifyDate: String = dataBean["modify_date"].asString

                    followerShareLinkList.add(FollowerInviteLink(appId, shortenedUrl, dataOwnerId, status, createDate, effectiveTime, modifyDate))
                }

                context.mainLooper
                listener.onSuccess(followerShareLinkList)


            } else {
                this.listener.onFail(jsonObject["errMsg"].asString)
            }

        } else {
            val error400 = CallbackUtil.responseFailAnalysis(call, response, this, GlobalResponseAny::class.java)
            // Status 404 with result 25 means there are no links. Every other failure, a 400
            // included, goes to onFail with the Response's string form.
            if (response.code == HttpURLConnection.HTTP_NOT_FOUND && error400 != null && error400.result == 25) {
                listener.onSuccess(emptyList())
            } else {

                this.listener.onFail("$response")
            }
        }
    }

    interface Listener {

        fun onFail(errMsg: String)

        fun onSuccess(followerInviteLink: List<FollowerInviteLink>)

    }

    companion object {
        val TAG = ListSharingFollowerLinkCallback::class.java.simpleName
    }
}
