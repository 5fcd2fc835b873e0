/*
 * Handles a reply whose JSON carries a result code and a data array, and turns it into either a
 * success carrying an effective time or a failure message. Each outcome can go two ways. It goes
 * to the optional Listener, posted to the main thread through mainHandler. It also goes out as an
 * Intent broadcast, sent directly from the OkHttp callback thread. A success result with at least
 * one data entry uses that entry's effectiveTime together with the time read from
 * NetworkController. An empty data array or a non-success result sends the fail broadcast with the
 * result and an error message.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.io.Serializable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RelationRemoveNoticeCodeCallback(private val context: Context) : Callback {
    private val TAG = "RelationRemoveNoticeCodeCallback"
    /**
     * Bound to the context's main looper, so every listener call in this class runs on the main
     * thread rather than on the OkHttp thread.
     */
    private val mainHandler: Handler = Handler(context.mainLooper)
    private var listener: Listener? = null

    /**
     * Callers that pass a listener get direct callbacks. With the primary constructor the listener
     * stays null, and only the broadcasts from onResponse are sent.
     */
    constructor(context: Context, listener: Listener?) : this(context) {
        this.listener = listener
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        if (listener != null) {
            mainHandler.post {
                listener?.onFail(e.toString())
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // 1024 * 1024.toLong() is 1,048,576 bytes. peekBody copies up to that much without
            // consuming the body, so a longer reply is cut off in body while the response itself
            // can still be read.
            val body = response.peekBody(1024 * 1024.toLong()).string()
            val isValidJson: Boolean = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: " + isValidJson)
            if (!isValidJson) {
                return
            }

            val jsonObj: JsonObject = JsonParser.parseString(body).asJsonObject
            // A missing or non-array data field becomes an empty array. With a success result,
            // that leads to the data empty failure branch below.
            val jsonArray = jsonObj.get("data") as? JsonArray ?: JsonArray()
            val result = ResultStatus.valueOf(JsonUtils.getInt(jsonObj, "result"))
            if (result == ResultStatus.SUCCESS) {
                if (jsonArray.size() > 0) {
                    // Only the first data entry is read; any later entries are ignored.
                    val obj = jsonArray.get(0).asJsonObject as JsonObject
                    val effectiveTime: String = JsonUtils.getString(obj, "effectiveTime")
                    val currentTimeFromInternet =
                        NetworkController.getInstance().currentTimeInMillisFromInternet
                    val bundle = Intent("com.belmerix.gp920.get_deauthorize_verify_code_success")
                    bundle.putExtra("effectiveTime", effectiveTime)
                    bundle.putExtra(
                        "currentTimeFromInternet",
                        currentTimeFromInternet
                    )
                    if (listener != null) {
                        mainHandler.post {
                            listener?.onSuccess(
                                effectiveTime,
                                currentTimeFromInternet
                            )
                        }
                    }
                    // sendBroadcast runs on the callback thread right away, while onSuccess was
                    // only queued on the main thread, so receivers may see the broadcast before
                    // the listener runs.
                    context.sendBroadcast(bundle)
                } else { //server returned an empty data array
                    Log.d(TAG, "5.4 data array empty !!!")
                    // An empty array under a success result is reported with the request, the
                    // response and the raw body, using the fixed reason data empty.
                    SlackTools.getInstance().sendAppMessageFromSlack(
                        TAG,
                        call.request(),
                        response,
                        body,
                        "data empty"
                    )

                    val bundle = Intent("com.belmerix.gp920.get_deauthorize_verify_code_fail")
                    bundle.putExtra(
                        "result",
                        result as Serializable
                    ).putExtra(
                        "errMsg",
                        "data empty"
                    )
                    if (listener != null) {
                        mainHandler.post { listener?.onFail("data empty") }
                    }
                    context.sendBroadcast(bundle)
                }
            } else {
                val errMsg: String = JsonUtils.getString(jsonObj, "errMsg")
                val bundle = Intent("com.belmerix.gp920.get_deauthorize_verify_code_fail")
                // The cast selects the Serializable overload of putExtra. The same result and
                // errMsg keys are used by the empty-data branch.
                bundle.putExtra("result", result as Serializable)
                    .putExtra("errMsg", errMsg)
                if (listener != null) {
                    mainHandler.post { listener?.onFail(errMsg) }
                }
                context.sendBroadcast(bundle)
            }
        } else {
            // On HTTP errors the listener receives only the numeric status, so a 500 reply becomes
            // the text 500.
            CallbackUtil.responseFail(response, this, context)
            if (listener != null) {
                mainHandler.post { listener?.onFail(response.code.toString()) }
            }
        }
    }

    interface Listener {
        /**
         * currentTimeFromInternet is the value of NetworkController's
         * currentTimeInMillisFromInternet at the moment the reply was handled.
         */
        fun onSuccess(effectiveTime: String?, currentTimeFromInternet: Long)
        fun onFail(errMsg: String?)
    }
}
