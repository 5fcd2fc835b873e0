/*
 * Handles the server's reply to a meter warranty registration and reports the outcome through
 * Listener. Transport failures and non-2xx replies are passed to CallbackUtil and reported as 0. A
 * 2xx body is copied with peekBody, validated by CheckJsonFormat, parsed with Gson, and its
 * "result" is mapped to a MeterRegisterStatus. On SUCCESS the first "data" element updates the
 * stored meter through MeterDAO, then onSuccess gets the point value. The four known rejections
 * pass their status index to onFail, and any other result is also sent to SlackTools.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log

import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.MeterRegisterStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MeterRegisterWarrantyCallback(private val context: Context, private val listener: Listener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A transport failure always reports 0, the same code used for HTTP errors and
        // unrecognised results.
        listener.onFail(0)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Runs before the status check, so every reply that arrives, including HTTP errors, goes
        // through removeFailCount for this call.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the original
            // body, and a longer body is cut at that length.
            val cloneResponse = response.peekBody((1024 * 1024).toLong()).string()
            val valid = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $valid")
            if (!valid) return
            val jsonObject = JsonParser.parseString(cloneResponse).asJsonObject
            val dataArray = jsonObject.getAsJsonArray("data")
            // "result" is read as an int and converted with MeterRegisterStatus.valueOf before the
            // branch is chosen.
            val resultEnum = MeterRegisterStatus.valueOf(jsonObject["result"].asInt)
            when (resultEnum) {
                // SUCCESS needs at least one data element. An empty array is reported through
                // onFail with the index of SUCCESS itself, and is also sent to Slack.
                MeterRegisterStatus.SUCCESS -> if (dataArray.size() > 0) {
                    // Only the first element is read, and any later entries are ignored.
                    val dataObject = dataArray[0].asJsonObject
                    val registerPoint = JsonUtils.getInt(dataObject, POINT)
                    val registerTime = JsonUtils.getString(dataObject, REGISTER_TIME)
                    val serialNumber = JsonUtils.getString(dataObject, SERIAL_NUMBER)
                    val supplierName = JsonUtils.getString(dataObject, SUPPLIER_NAME)
                    val warrantyTime = JsonUtils.getString(dataObject, WARRANTY_TIME)
                    // update meter
                    val dbManager = MeterDAO(context)
                    // The meter is looked up by the serial number in the reply, not by the one
                    // that was requested. Its register time, warranty time and clinic are
                    // overwritten before saving.
                    val meter = dbManager.getMeter(serialNumber)
                    meter.registerTime = registerTime
                    meter.warrantyTime = warrantyTime
                    meter.registerClinic = supplierName
                    dbManager.saveMeterInfo(meter, TAG)
                    Log.d(TAG, "register warranty success")
                    // The listener is notified only after saveMeterInfo has returned.
                    listener.onSuccess(registerPoint)
                } else {
                    Log.d(TAG, "3.26 data array empty !!!")
                    Log.d(TAG, "register warranty unknown failed (result: $resultEnum): no data !!!")
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, cloneResponse, "no data !!!")
                    listener.onFail(resultEnum.index)
                }
                // These four statuses are expected rejections. They are only logged and passed on
                // as their index, without a Slack report.
                MeterRegisterStatus.UNBIND,
                MeterRegisterStatus.NOT_OWNER,
                MeterRegisterStatus.STORE_CODE_ERROR,
                MeterRegisterStatus.REGISTERED -> {
                    Log.d(TAG, "register warranty known failed (result[2.3.4.5]: $resultEnum)")
                    listener.onFail(resultEnum.index)
                }
                else -> {
                    // Any other status sends errMsg to Slack and reports 0, so the listener cannot
                    // tell it apart from a network or HTTP failure.
                    val errMsg = jsonObject["errMsg"].asString
                    Log.d(TAG, "register warranty unknown failed (result: $resultEnum): $errMsg")
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, cloneResponse, errMsg)
                    listener.onFail(0)
                }
            }
        } else {
            // On a non-2xx reply, CallbackUtil.responseFail runs first, then the listener gets 0.
            CallbackUtil.responseFail(response, this, context)
            listener.onFail(0)
        }
    }

    /**
     * onSuccess receives the point value from the reply, and onFail receives either a
     * MeterRegisterStatus index or 0.
     */
    interface Listener {
        fun onSuccess(point: Int)
        fun onFail(errorStatus: Int)
    }

    companion object {
        private val TAG = MeterRegisterWarrantyCallback::class.java.simpleName
        /**
         * These are the keys read from the first data element, and the serial number comes from
         * the "sn" field.
         */
        private const val POINT = "point"
        private const val REGISTER_TIME = "registerTime"
        private const val SERIAL_NUMBER = "sn"
        private const val SUPPLIER_NAME = "supplierName"
        private const val WARRANTY_TIME = "warrantyTime"
    }

}
