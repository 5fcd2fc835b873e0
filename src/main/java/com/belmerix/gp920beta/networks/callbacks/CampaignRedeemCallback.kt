/*
 * Maps the campaign-redeem reply to a NetworkEvent posted on the default EventBus. The numeric
 * "result" picks a Status, and each Status sets its own action string. A SUCCESSFUL reply also
 * carries the parsed CampaignRedeemEntity as a Serializable extra. Transport failures, non-2xx
 * codes and invalid JSON post event_failed through setEventFailed. Unexpected success payloads and
 * non-empty server error messages are also reported through SlackTools.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CampaignRedeemEntity
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException
import java.io.Serializable

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class CampaignRedeemCallback(private var context: Context) : Callback {
    private val TAG = "CampaignRedeemCallback"
    /**
     * A single event object serves the whole callback; each path sets its action and then posts
     * it.
     */
    private val networkEvent = NetworkEvent()

    enum class Status(var index: Int) {
        FAILED(0), SUCCESSFUL(1), IS_REDEEMED(2), EVENT_OVER(3), EVENT_IS_NOT_EXIST(4), REDEEMED(5), STORE_NOT_EXIST(6);

        companion object {
            /**
             * Does a linear search over the values. Any unknown code, such as 7 or -1, falls back
             * to FAILED, the same result as an explicit 0. This overload takes an Int, unlike the
             * generated valueOf(String).
             */
            fun valueOf(index: Int): Status {
                for (status in values())
                    if (index == status.index)
                        return status
                return FAILED
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        setEventFailed()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) { // 2xx code represent successful feedback
            val bodyString = response.peekBody(1024 * 1024L).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                setEventFailed()
                return
            }
            val jsonObject = JsonParser().parse(bodyString).asJsonObject
            val resultIndex = JsonUtils.getInt(jsonObject, "result")
            val status: Status = Status.valueOf(resultIndex)
            val errMsg = JsonUtils.getString(jsonObject, "errMsg")
            when (status) {
                Status.SUCCESSFUL -> {
                    var jsonElement = jsonObject?.get("data")
                    // A missing "data" field, or one that is not a JSON object, counts as failure
                    // even though the server reported success.
                    if (jsonElement != null && jsonElement is JsonObject) {
                        val dataJsonObject = jsonElement.asJsonObject
                        try {
                            // Gson conversion errors are caught below, so a malformed entity
                            // yields event_failed and a Slack report instead of an exception
                            // escaping the callback.
                            val campaignRedeemEntity = Gson().fromJson(dataJsonObject.toString(), CampaignRedeemEntity::class.java)
                            networkEvent.intent = Intent().putExtra(CAMPAIGN_REDEEM_ENTITY, campaignRedeemEntity as Serializable)
                            networkEvent.action = "com.belmerix.gp920.event_success"
                        }catch (e: Exception){
                            e.printStackTrace()
                            networkEvent.action = "com.belmerix.gp920.event_failed"
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, e.message)
                        }
                    } else {
                        // Reported only when the server supplied an error message; an empty errMsg
                        // fails without a report.
                        if (errMsg.length > 0)
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg)
                        networkEvent.action = "com.belmerix.gp920.event_failed"
                    }
                }
                Status.IS_REDEEMED -> networkEvent.action = "com.belmerix.gp920.event_is_redeemed"
                Status.EVENT_OVER -> networkEvent.action = "com.belmerix.gp920.event_over"
                Status.EVENT_IS_NOT_EXIST -> networkEvent.action = "com.belmerix.gp920.event_not_existed"
                Status.REDEEMED -> networkEvent.action = "com.belmerix.gp920.event_redeemed"
                Status.STORE_NOT_EXIST -> networkEvent.action = "com.belmerix.gp920.event_store_not_exist"
                else -> {
                    networkEvent.action = "com.belmerix.gp920.event_failed"
                    if(errMsg.length > 0)
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg)
                }
            }
            // Posts exactly once per 2xx response, after the when has chosen the action.
            EventBus.getDefault().post(networkEvent)
        } else {  // code:
            // 4xx Wrong page, missing page, etc
            // 5xx Internal server error
            CallbackUtil.responseFail(
                response,
                this,
                context
            )
            setEventFailed()
        }
    }

    /**
     * Shared by the transport-failure, invalid-JSON and non-2xx paths; it posts the same event
     * object with only its action changed.
     */
    private fun setEventFailed() {
        networkEvent.action = "com.belmerix.gp920.event_failed"
        EventBus.getDefault().post(networkEvent)
    }

    companion object {
        const val CAMPAIGN_REDEEM_ENTITY = "campaignRedeemEntity"
    }
}
