/*
 * Completes the deletion of one glucose record identified by glucoseId. When the server's JSON
 * reports ResultStatus.SUCCESS, the local record gets its delete tag through
 * GlucoseRecordDAO.updateDeleteTag and the listener is told. Any other status is passed to onFail
 * and also sent through SlackTools with the request, response, raw body and message. Non-2xx
 * responses go to CallbackUtil.responseFail and onFail with an empty message.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DeleteBlueToothGlucoseCallback(private val context: Context, private val glucoseId: Int, private val listener: Listener) : Callback {

    interface Listener {
        fun onSuccess()
        fun onFail(errMsg: String)
    }

    private val TAG = DeleteBlueToothGlucoseCallback::class.java.simpleName

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val results = response.peekBody(1048576L).string()
            if (CheckJsonFormat.isJsonValid(call, response, TAG)) {
                val jsonObject = JsonParser.parseString(results).asJsonObject
                val result = jsonObject["result"].asInt
                val status = ResultStatus.valueOf(result)
                if (status == ResultStatus.SUCCESS) {
                    // The local record is tagged only after the server confirms, and before
                    // onSuccess, so the listener sees the updated database.
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().updateDeleteTag(glucoseId)
                    listener.onSuccess()
                } else {
                    val errMsg = if (jsonObject.has("errMsg") && !jsonObject["errMsg"].isJsonNull) jsonObject["errMsg"].asString else "no Error Message"
                    listener.onFail(errMsg)
                    // The Slack message is sent after the listener has already been told of the
                    // failure.
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, results, errMsg)
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("")
        }
    }
}
