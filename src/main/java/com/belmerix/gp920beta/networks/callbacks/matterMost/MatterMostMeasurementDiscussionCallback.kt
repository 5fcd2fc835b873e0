/*
 * Handles the server's reply to creating a measurement discussion post for a clinic. The JSON is
 * validated, and its integer "result" field is mapped to ResultStatus. On SERVER_SUCCESS, a data
 * object holding postId and a msg object with a "key" is required. The key is turned into a static
 * key with Md5Base64.getBase64URLSafe, and a GlucoseMessageChannel row is inserted.
 * listener.onSuccess runs only after that insert completes, and the other branches shown call
 * listener.onFail instead.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class MatterMostMeasurementDiscussionCallback(
    private val context: Context,
    private val clinicId: Int,
    private val listener: Listener
): Callback {

    companion object{
        private const val TAG = "MatterMostMeasurementDiscussionCallback"
        /**
         * Field names read from the response's data object.
         */
        const val POST_ID = "postId"
        const val MSG = "msg"
    }

    /**
     * Lazy, so the database manager is fetched only when a successful reply first needs the
     * insert.
     */
    private val databaseManager: IDatabaseManager by lazy { GP920Application.getDatabaseManager() }

    override fun onFailure(call: Call, e: IOException) {
        // Shared failure handling runs first; then the listener is told.
        CallbackUtil.baseOnFailure(context, call, e, this)
        listener.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // Copies up to 1 MiB of the body without consuming it.
            val peekBody = response.peekBody(1048576L)
            val jsonStr = peekBody.string()
            // Validity is judged by CheckJsonFormat from the call and response before jsonStr is
            // parsed below.
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                listener.onFail()
                return
            }

            val responseObj = JsonParser.parseString(jsonStr).asJsonObject
            val result =
                ResultStatus.valueOf(JsonUtils.getInt(responseObj, "result"))
            if (result == ResultStatus.SERVER_SUCCESS) {
                // takeIf turns a missing or non-object "data" into null.
                val dataObj = responseObj.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
                if (dataObj == null || dataObj.isJsonNull || !dataObj.isJsonObject) {
                    // Reports the failure to the listener.
                    listener.onFail()
                    return
                }
                val postId = JsonUtils.getString(dataObj, POST_ID)
                // msg is kept as a JsonObject: it is stored whole in the entity and later handed
                // to the listener as JSON text.
                val msg = dataObj.get(MSG)?.takeIf { it.isJsonObject }?.asJsonObject
                Log.d(TAG, "onResponse: $postId")
                Log.d(TAG, "onResponse: $msg")

                if (msg == null || msg.isJsonNull || !msg.isJsonObject) {
                    listener.onFail()
                    return
                }
                // The key is required because the channel's static key is derived from it.
                if (!msg.has("key")) {
                    listener.onFail()
                    return
                }
                val key = JsonUtils.getString(msg, "key")
                val staticKey = Md5Base64.getBase64URLSafe(key)
                val glucoseMessageChannelEntity = GlucoseMessageChannel(
                    clinicId,
                    staticKey,
                    postId,
                    msg
                )
                // onSuccess waits for the insert callback; its rootId receives postId and its
                // props receives the serialized msg.
                databaseManager.insertGlucoseMessageChannel(glucoseMessageChannelEntity) {
                    listener.onSuccess(postId, msg.toString())
                }
            } else if (result == ResultStatus.SERVER_ERROR) {
                // The failure is reported before errMsg is read, so a null or missing errMsg
                // changes only the logging. Result values other than these two also fail.
                listener.onFail()
                if (responseObj.has("errMsg")) {
                    if (responseObj.get("errMsg").isJsonNull) {
                        return
                    }
                    Log.d(TAG, "onResponse: " + responseObj.get("errMsg").asString)
                } else {
                    Log.d(TAG, "onResponse: No Error Msg.")
                }
            } else {
                // Any result other than SERVER_SUCCESS or SERVER_ERROR is treated as a failure
                // without logging.
                listener.onFail()
            }
        } else {
            // For a non-2xx reply, the listener is told, the response message is sent to Slack,
            // and the response is closed.
            listener.onFail()
            SlackTools.getInstance().sendAppMessageFromSlack(
                TAG,
                call.request(),
                response.message
            )
            response.close()
        }
    }

    /**
     * The caller's hook; on a successful reply, onSuccess is called instead of onFail.
     */
    interface Listener {
        fun onSuccess(rootId: String, props: String)
        fun onFail()
    }

}
