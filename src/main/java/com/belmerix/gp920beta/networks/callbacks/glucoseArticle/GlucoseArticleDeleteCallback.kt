/*
 * Handles the reply to deleting a glucose article push rule. On success, it records the result in
 * the local database row it was given. Each reply body is parsed into
 * CallBackReturnResultStatusRes and mapped to a ResultStatus. SUCCESSFUL marks the row, and FAILED
 * with a non-empty errMsg is reported through SlackTools and logged. Transport failures and
 * non-2xx responses go only to CallbackUtil, and the stored row stays unchanged.
 */
package com.belmerix.gp920beta.networks.callbacks.glucoseArticle

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.CallBackReturnResultStatusRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class GlucoseArticleDeleteCallback(private var context: Context, private var glucoseArticleRulePushServer: GlucoseArticleRulePushServer) : Callback {

    private val tag = GlucoseArticleDeleteCallback::class.java.simpleName
    private val parser = JsonParser()
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()
    /**
     * This text is written into the row's errMsg column to mark a completed delete. It is not an
     * error.
     */
    private val deleteSuccessFull = "Is Have be Delete"
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(tag, "onResponse: message: $response")
        if (response.isSuccessful) {
            try {
                // peekBody reads at most 1 MiB. A longer body is cut at that size and will usually
                // fail to parse below.
                val message = response.peekBody(1024 * 1024L).string()
                // A body that is not valid JSON throws JsonSyntaxException. A JSON value that is
                // not an object throws IllegalStateException from asJsonObject. Both are caught
                // below.
                val responseObj: JsonObject = parser.parse(message).asJsonObject
                Log.d(tag, "responseObj $responseObj")
                val res = Gson().fromJson(responseObj.toString(), CallBackReturnResultStatusRes::class.java)
                // An unknown result code maps to null here, and the else branch then ignores it.
                val resultStatus: CallBackReturnResultStatusRes.ResultStatus? = CallBackReturnResultStatusRes.ResultStatus.Companion.valueOf(res.result)
                when (resultStatus) {
                    CallBackReturnResultStatusRes.ResultStatus.FAILED -> {
                        val errMsg: String = res.errMsg
                        // A FAILED reply with an empty errMsg is neither reported nor logged.
                        if (InputHelper.isNotEmpty(errMsg)) {
                            SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, message, errMsg)
                            Log.d(tag, "Delete is Failed errMsg -> $errMsg")
                        }
                    }
                    CallBackReturnResultStatusRes.ResultStatus.SUCCESSFUL -> {
                        updateGlucoseArticleRulePushServer(deleteSuccessFull)
                        Log.d(tag, "Delete is SuccessFull")
                    }
                    else -> {}
                }
            } catch (exception: JsonSyntaxException) {
                exception.printStackTrace()
                Log.d(tag, "Json null errMsg : ${exception.message}")
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
                Log.d(tag, "Json null errMsg : ${exception.message}")
            } finally {
                // The response is closed on every path of the successful branch, including after a
                // parse exception.
                response.close()
            }
        } else {
            // Non-2xx responses are left to CallbackUtil, and the local row is not touched.
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * Sets errMsg to the given text and isPushSuccessful to 0 on the same object, then saves it
     * with an update rather than an insert.
     */
    private fun updateGlucoseArticleRulePushServer(errMsg: String) {
        glucoseArticleRulePushServer.apply {
            this.errMsg = errMsg
            this.isPushSuccessful = 0
        }
        databaseManager.updateGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
    }
}
