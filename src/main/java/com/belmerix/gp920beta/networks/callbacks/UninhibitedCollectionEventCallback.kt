/*
 * Handles the reply to a collection-event request made with OkHttp. A network failure goes to
 * CallbackUtil.baseOnFailure. A reply clears the call's fail count first. A non-success code goes
 * to CallbackUtil.responseFail. A success body is parsed into UninhibitedCollectionEventRes, and a
 * FAILED status with a message, or any parse error, is reported through SlackTools along with the
 * request, the response and the raw JSON.
 */
package com.belmerix.gp920beta.networks.Callbacks

import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.UninhibitedCollectionEventRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UninhibitedCollectionEventCallback(private var context: Context) : Callback {
	private val tag = UninhibitedCollectionEventCallback::class.java.simpleName
	private val parser = JsonParser()

	override fun onFailure(call: Call, e: IOException) {
		CallbackUtil.baseOnFailure(context, call, e, this)
	}

	override fun onResponse(call: Call, response: Response) {
		CallbackUtil.removeFailCount(call)
		Log.d(tag, "onResponse: message: $response")

		if (response.isSuccessful) {
			// peekBody reads at most 1024 * 1024 bytes and leaves the response body unconsumed, so
			// the same response can still be passed to SlackTools.
			val json = response.peekBody(1024 * 1024).string()
			Log.d(tag, "onResponse: body: $json")

			try {
				// Parsing into a JsonObject first means a body that is not a JSON object throws
				// here and lands in the RuntimeException handler.
				val mainObj = parser.parse(json).asJsonObject
				val result =
					Gson().fromJson(mainObj.toString(), UninhibitedCollectionEventRes::class.java)
				val resultStatus = UninhibitedCollectionEventRes.ResultStatus.Companion.valueOf(result.result)
				// Any status other than SUCCESSFUL or FAILED falls through to the empty else
				// branch and is ignored.
				when (resultStatus) {
					UninhibitedCollectionEventRes.ResultStatus.SUCCESSFUL -> {
						Log.d(tag, "SuccessFull")
					}
					UninhibitedCollectionEventRes.ResultStatus.FAILED -> {
						val errMsg = result.errMsg
						// A FAILED result with an empty errMsg is neither logged nor reported.
						if (InputHelper.isNotEmpty(errMsg)) {
							SlackTools.getInstance()
								.sendAppMessageFromSlack(tag, call.request(), response, json, errMsg)
							Log.d(tag, "Failed errMsg -> $errMsg")
						}
					}
					else -> {
					}
				}
			} catch (e: RuntimeException) {
				// JsonSyntaxException is a RuntimeException, so malformed JSON is caught here
				// along with any other runtime error raised while mapping the result.
				e.printStackTrace()
				val errMsg = "Json null errMsg : ${e.message}"
				SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, json, errMsg)
				Log.d(tag, errMsg)
			}
		} else {
			CallbackUtil.responseFail(response, this, context)
		}
	}
}
