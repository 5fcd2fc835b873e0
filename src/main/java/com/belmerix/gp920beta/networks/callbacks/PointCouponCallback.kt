/*
 * Fetches the user's point and coupon counts and stores them in the local configuration. On a
 * successful reply, data.point and data.couponCount are saved as strings under the point section,
 * with config names taken from string resources, and then onSuccess is called. Every path handled
 * here ends with exactly one call to onSuccess or onFail and one "getPointAndCouponNum" finish
 * broadcast.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PointCouponCallback(private val context: Context,
                          private val listener: Listener): Callback {
    interface Listener {
        fun onSuccess()
        fun onFail()
    }

    private val TAG = "PointCouponCallback"
    /**
     * Both services are resolved lazily on first use, so the failure paths never create them.
     */
    private val config: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }
    private val resource: ResourceService by lazy { GP920Application.getInstance().resourceService }

    /**
     * A transport error is logged silently, then the finish broadcast is sent and onFail is
     * called.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        sendBroadCastFinish()
        listener.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {

            // Peeking copies up to 1 MiB and leaves the body readable for the format check.
            val jsonBody = response.peekBody(1024 * 1024).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                sendBroadCastFinish()
                listener.onFail()
                return
            }

            val jsonObject = JsonParser.parseString(jsonBody).asJsonObject
            Logger.appendLog(LoggerType.API, TAG, "onResponse: object = $jsonObject")
            // Parsing and both listener outcomes for a valid JSON body are decided in parserData.
            parserData(jsonObject)
        } else {
            // On a non-2xx response, onFail is called before the broadcast, which is the reverse
            // of the order used on other paths.
            CallbackUtil.responseFail(response, this@PointCouponCallback, context)
            listener.onFail()
            sendBroadCastFinish()
        }
    }

    private fun parserData(responseObj: JsonObject) {
        // Any status other than SUCCESS is treated as a failure, and nothing is saved in that
        // case.
        val resultStatus = ResultStatus.valueOf(JsonUtils.getInt(responseObj, "result"))

        if (resultStatus == ResultStatus.SUCCESS) {
            val jsonObject = responseObj.getAsJsonObject("data")
            // Both values are kept as strings exactly as received, with no numeric parsing, so
            // they are stored unchanged.
            val coupon = JsonUtils.getString(jsonObject, "couponCount")
            val point = JsonUtils.getString(jsonObject, "point")

            val pointConfig = resource.getString(R.string.config_config_name_point_num)
            saveConfig(pointConfig, point)

            val couponConfig = resource.getString(R.string.config_config_name_coupon_num)
            saveConfig(couponConfig, coupon)

            // onSuccess is called only after both values are saved, so a listener that reads the
            // configuration sees the new counts.
            listener.onSuccess()
            sendBroadCastFinish()
        } else {
            listener.onFail()
            sendBroadCastFinish()
        }
    }

    /**
     * Every value is written under the same point section. Only the config name changes between
     * the point and coupon entries.
     */
    private fun saveConfig(name: String, num: String) {
        config.setConfig(resource.getString(R.string.config_section_point),
            name,
            num)
    }

    private fun sendBroadCastFinish() {
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getPointAndCouponNum"))
    }
}
