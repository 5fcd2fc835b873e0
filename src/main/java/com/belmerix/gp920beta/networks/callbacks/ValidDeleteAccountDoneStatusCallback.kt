/*
 * Reads whether an account's deletion has completed and turns a SUCCESS response into the user
 * uid, a new-user flag and the creation date for the Listener. The JSON validity check, the result
 * code and the presence of a data object each gate the next step. Any gate that fails ends in a
 * single onFail call with a short reason instead.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ValidDeleteAccountDoneStatusCallback(private val context: Context, private val listener: Listener) : Callback {
    private val TAG = "ValidDeleteAccountDoneStatusCallback"
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        listener.onFail(e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseBody = response.peekBody(1024 * 1024.toLong()).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                // Passes the literal text "isValidJson = false", since this branch only runs when
                // the check failed.
                listener.onFail("isValidJson = $isValidJson")
                return
            }
            val responseObj = JsonParser.parseString(responseBody).asJsonObject
            val result = ResultStatus.valueOf(responseObj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                parserData(responseObj)
            } else {
                // The server's errMsg is both written to the API log and handed to the listener
                // unchanged.
                val errMessage = JsonUtils.getString(responseObj, "errMsg")
                Logger.appendLog(LoggerType.API, TAG, "result = 0, errMsg: $errMessage")
                listener.onFail(errMessage)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail("Fail")
        }
    }

    private fun parserData(responseObj: JsonObject) {
        // uid is read from the top level of the response, while status and createDate come from
        // the nested data object.
        val userUid = JsonUtils.getString(responseObj, "uid")
        if (JsonUtils.isNotJsonNull(responseObj, "data")) {
            val data = responseObj["data"].asJsonObject
            onSuccessStatus(userUid, JsonUtils.getString(data, "status"), JsonUtils.getString(data, "createDate"))
        } else {
            listener.onFail("Data null")
        }
    }

    // 狀態 "3" 以外皆視為新用戶
    private fun onSuccessStatus(userUid: String, status: String, createDate: String) {
        // For example, status "3" gives isNewUser false and status "1" gives true; the comparison
        // is exact, so " 3" with a space also counts as new.
        listener.onSuccess(userUid, status != "3", createDate)
    }

    interface Listener {
        fun onSuccess(userUid: String, isNewUser: Boolean, createDate: String)
        fun onFail(errorMsg: String)
    }
}
