/*
 * Handles the server's reply after a meter bind or unbind upload, where meterStatus says which one
 * was requested and meterSN names the meter. A 2xx body is copied with peekBody, validated,
 * parsed, and its "result" is mapped to ResultStatus. Any SUCCESS stores the returned "key" in the
 * profile section of the configuration service. A successful unbind deletes the meter locally and
 * calls onMeterUnbind, while a successful bind may store coupon values from the first data element
 * and then calls onSuccess. Every other path, including transport errors, HTTP errors and invalid
 * JSON, ends in onFail.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log

import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.MeterStatus
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MeterUploadCallback(
    private val context: Context,
    private val meterStatus: MeterStatus,
    private val meterSN: String,
    private val listener: Listener
) : Callback {

    /**
     * onSuccess and onMeterUnbind both receive the meterSN given to the constructor, not a serial
     * number from the reply.
     */
    interface Listener {
        fun onSuccess(meterSn: String)
        fun onMeterUnbind(meterSN: String)
        fun onFail()
    }

    private val TAG = MeterUploadCallback::class.java.simpleName
    /**
     * The service is fetched from the singleton on first use and is used only for the key write.
     * The coupon writes in the bind branch fetch the service again.
     */
    private val configurationService by lazy { SQLiteDatabaseManager.getInstance().provideConfigurationService() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A transport failure goes to CallbackUtil and then to a plain onFail, which carries no
        // details.
        listener.onFail()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Runs for every reply that arrives, before the HTTP status is checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // This copies up to 1,048,576 bytes (1024 * 1024) without consuming the original body.
            val cloneResponse = response.peekBody((1024 * 1024).toLong()).string()
            val valid = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $valid")
            // Invalid JSON is reported as a plain failure before anything is parsed or stored.
            if (!valid) {
                listener.onFail()
                return
            }
            val jsonBody = JsonParser.parseString(cloneResponse).asJsonObject
            val resultStatus = ResultStatus.valueOf(jsonBody["result"].asInt)
            val meterKey = JsonUtils.getString(jsonBody, "key")
            // The returned key is stored only for a SUCCESS reply, before meterStatus is
            // checked.
            if (resultStatus == ResultStatus.SUCCESS) {
                configurationService.setConfig(
                    context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_meter_key), meterKey
                )
            }
            // On a successful unbind, the local meter row is deleted before the listener runs.
            if (resultStatus == ResultStatus.SUCCESS && meterStatus === MeterStatus.UNBIND) {
                MeterDAO(context).deleteMeter(meterSN)
                listener.onMeterUnbind(meterSN)
            } else if (resultStatus == ResultStatus.SUCCESS && meterStatus === MeterStatus.BIND) {
                // A JSON-null or empty data array still leads to onSuccess, and only the coupon
                // writes are skipped.
                if (!jsonBody["data"].isJsonNull) {
                    val data = jsonBody.getAsJsonArray("data")
                    if (data != null && data.size() > 0) {
                        // Both values come from the first data element and are stored as strings
                        // in the coupon section.
                        val isEvenBind = data[0].asJsonObject["isEvenBind"].asString
                        val discountCoupon = data[0].asJsonObject["discountCoupon"].asString

                        SQLiteDatabaseManager.getInstance().provideConfigurationService()
                            .setConfig(
                                context.getString(R.string.config_section_coupon),
                                context.getString(R.string.config_name_rightest_coupon_is_even_bind), isEvenBind
                            )
                        SQLiteDatabaseManager.getInstance().provideConfigurationService()
                            .setConfig(
                                context.getString(R.string.config_section_coupon),
                                context.getString(R.string.config_name_rightest_coupon_discount_coupon), discountCoupon
                            )
                    }
                }
                listener.onSuccess(meterSN)
            } else if (meterStatus === MeterStatus.UNBIND) {
                listener.onFail()
            } else {
                // errMsg is used only for logging. A missing or JSON-null value becomes null, and
                // it is logged after onFail has returned.
                val errMsg = jsonBody["errMsg"]?.takeIf { !it.isJsonNull }?.asString
                listener.onFail()
                Log.d(TAG, "errMsg: $errMsg")
            }
        } else {
            // On HTTP errors, CallbackUtil.responseFail runs first, then onFail.
            CallbackUtil.responseFail(response, this, context)
            listener.onFail()
        }
    }

}
