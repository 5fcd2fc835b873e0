/*
 * Handles the reply to sending glucose article reading history. It only logs the result and
 * changes no state. A successful response is parsed into CallBackReturnResultStatusRes and mapped
 * to a ResultStatus. Only FAILED with a non-empty errMsg does more than log: it sends the request,
 * response, body and message through SlackTools. Transport errors and non-2xx responses go to
 * CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks.glucoseArticle

import android.content.Context
import android.util.Log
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

class GlucoseArticleReadingHistoryCallback(private var context: Context) : Callback {

    private val tag = GlucoseArticleReadingHistoryCallback::class.java.simpleName
    private val parser = JsonParser()

    override fun onFailure(call: Call, e: IOException) {
        // Nothing is retried or reported here beyond what CallbackUtil does.
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(tag, "onResponse: message: $response")
        if (response.isSuccessful) {
            try {
                // peekBody reads at most 1 MiB. A longer body is cut at that size and will usually
                // fail to parse.
                val message = response.peekBody(1024 * 1024L).string()
                // Malformed JSON throws JsonSyntaxException, and a non-object value throws
                // IllegalStateException from asJsonObject. Both are caught and only logged.
                val responseObj: JsonObject = parser.parse(message).asJsonObject
                Log.d(tag, "responseObj $responseObj")
                val res = Gson().fromJson(responseObj.toString(), CallBackReturnResultStatusRes::class.java)
                val resultStatus: CallBackReturnResultStatusRes.ResultStatus? = CallBackReturnResultStatusRes.ResultStatus.Companion.valueOf(res.result)
                // An unknown result code maps to null and is dropped without any log.
                if (resultStatus != null) {
                    when (resultStatus) {
                        CallBackReturnResultStatusRes.ResultStatus.FAILED -> {
                            val errMsg: String = res.errMsg
                            // FAILED with an empty errMsg produces no report and no log.
                            if (InputHelper.isNotEmpty(errMsg)) {
                                SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, message, errMsg)
                                Log.d(tag, "ArticleReadingHistory is Failed errMsg -> $errMsg")
                            }
                        }
                        CallBackReturnResultStatusRes.ResultStatus.SUCCESSFUL -> {
                            Log.d(tag, "ArticleReadingHistory is SuccessFull")
                        }
                        else -> {}
                    }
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
            CallbackUtil.responseFail(response, this, context)
        }
    }

}
