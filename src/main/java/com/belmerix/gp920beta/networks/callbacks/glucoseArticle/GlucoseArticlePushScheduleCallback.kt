/*
 * Handles the reply to pushing a glucose article rule schedule, and keeps the local row's status
 * in step with it. On SUCCESSFUL, it sets isPushSuccessful to 1 and saves the row. Every failure
 * it can detect stores a reason in the row's errMsg and saves again. These failures are a
 * transport error, a non-2xx status, unparseable JSON, an unknown result code, or FAILED with a
 * message. All saves go through insertGlucoseArticleRulePushServer on the single object passed in,
 * so later saves overwrite what earlier ones set on it.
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

class GlucoseArticlePushScheduleCallback(private var context: Context, private var glucoseArticleRulePushServer: GlucoseArticleRulePushServer) : Callback {

    private val tag = GlucoseArticlePushScheduleCallback::class.java.simpleName
    private val parser = JsonParser()
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // If the exception has no message, nothing is stored and the row keeps its previous state.
        e.message?.let {
            glucoseArticleRulePushServerPushFailed(it)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(tag, "onResponse: message: $response")
        if (response.isSuccessful) {
            try {
                // peekBody reads at most 1 MiB. A longer body is cut at that size and will usually
                // fail to parse.
                val message = response.peekBody(1024 * 1024L).string()
                val responseObj: JsonObject = parser.parse(message).asJsonObject
                Log.d(tag, "responseObj $responseObj")
                val res = Gson().fromJson(responseObj.toString(), CallBackReturnResultStatusRes::class.java)
                val resultStatus: CallBackReturnResultStatusRes.ResultStatus? = CallBackReturnResultStatusRes.ResultStatus.Companion.valueOf(res.result)
                // A result code that ResultStatus does not know gives null. That case is stored as
                // a failure in the else branch below, along with the raw code.
                if (resultStatus != null) {
                    when (resultStatus) {
                        CallBackReturnResultStatusRes.ResultStatus.FAILED -> {
                            val errMsg: String = res.errMsg
                            // A FAILED reply with an empty errMsg stores nothing, so the row is
                            // left as it was.
                            if (InputHelper.isNotEmpty(errMsg)) {
                                glucoseArticleRulePushServerPushFailed(errMsg)
                                SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, message, errMsg)
                                Log.d(tag, "PushSchedule is Failed errMsg -> $errMsg")
                            }
                        }
                        CallBackReturnResultStatusRes.ResultStatus.SUCCESSFUL -> {
                            // The flag is set on the object before the insert, so the saved row
                            // carries it.
                            glucoseArticleRulePushServer.isPushSuccessful = 1
                            databaseManager.insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
                            Log.d(tag, "PushSchedule is SuccessFull")
                        }
                        else -> {}
                    }
                }else{
                    glucoseArticleRulePushServerPushFailed("resultStatus is null -> ${res.result}")
                }
            } catch (exception: JsonSyntaxException) {
                exception.printStackTrace()
                val error = "Json null errMsg : ${exception.message}"
                glucoseArticleRulePushServerPushFailed(error)
                Log.d(tag, error)
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
                val error = "Json null errMsg : ${exception.message}"
                glucoseArticleRulePushServerPushFailed(error)
                Log.d(tag, error)
            } finally {
                // The response is closed on every path of the successful branch, after any
                // database write.
                response.close()
            }
        } else {
            // The failure is saved before CallbackUtil handles the response, so the row is updated
            // whatever that handling does.
            glucoseArticleRulePushServerPushFailed("callbackUtil is responseFail")
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * Only errMsg changes here. isPushSuccessful keeps whatever value the object already had.
     */
    private fun glucoseArticleRulePushServerPushFailed(errMsg: String) {
        glucoseArticleRulePushServer.apply {
            this.errMsg = errMsg
        }
        databaseManager.insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
    }
}
