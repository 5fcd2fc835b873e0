/*
 * Handles the reply to a meter warranty info query and updates the stored meter, with no listener
 * to notify. A 2xx body is copied with peekBody, validated and parsed. On SUCCESS the first data
 * element's registration time, warranty time and supplier name are written to the matching local
 * meter, which is marked synced. An empty data array, and FAIL replies carrying an errMsg, are
 * sent to SlackTools. Each path that returns normally, including a transport failure or invalid
 * JSON, sends a broadcast with action "com.belmerix.gp920.finish_call_api" and extra API =
 * "meterWarrantyInfo" to signal that the call has finished.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.utils.SlackTools
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MeterWarrantyInfoCallback(private val context: Context) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Transport errors are logged through ApiLotUtil as a silent upload event instead of
        // through CallbackUtil.baseOnFailure, and the finish broadcast is still sent.
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API","meterWarrantyInfo"))
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Clears this call's failure count for every reply that arrives, before the status is
        // checked.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val cloneResponse = response.peekBody((1024 * 1024).toLong()).string()
            val valid = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: " + valid)
            if (!valid) {
                // The early return would skip the shared broadcast at the end, so it is sent here
                // instead.
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API","meterWarrantyInfo"))
                return
            }

            val jsonObject = JsonParser.parseString(cloneResponse).asJsonObject
            val resultEnum = ResultStatus.valueOf(jsonObject["result"].asInt)
            when (resultEnum) {
                ResultStatus.SUCCESS -> {
                    // A missing or non-array "data" field becomes null and falls into the
                    // empty-data branch.
                    val dataArray = jsonObject["data"]?.takeIf { it.isJsonArray }?.asJsonArray
                    if (dataArray != null && dataArray.size() > 0) {
                        val dataInfo = dataArray[0].asJsonObject
                        val registerTime = JsonUtils.getString(dataInfo, REGISTER_TIME)
                        val serialNumber = JsonUtils.getString(dataInfo, SERIAL_NUMBER)
                        val supplierName = JsonUtils.getString(dataInfo, SUPPLIER_NAME)
                        val warrantyTime = JsonUtils.getString(dataInfo, WARRANTY_TIME)
                        // update meter
                        val dbManager = MeterDAO(context)
                        // The meter is found by the serial number in the reply. If no local meter
                        // matches, nothing is saved, but success is still logged.
                        val meter = dbManager.getMeter(serialNumber)
                        if (meter != null) {
                            meter.registerTime = registerTime
                            meter.warrantyTime = warrantyTime
                            meter.registerClinic = supplierName
                            // isSynced is a string, and this path sets it to "1" together with the
                            // warranty fields.
                            meter.isSynced = "1"
                            dbManager.saveMeterInfo(meter, TAG)
                        }
                        Log.d(TAG, "WarrantyInfo success")
                    } else {
                        Log.d(TAG, "3.24 data array empty !!!")
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, cloneResponse, "3.24 data array empty !!!")
                    }
                }
                ResultStatus.FAIL -> {
                    // A JSON-null errMsg skips the Slack report, and the broadcast still follows.
                    if (!jsonObject["errMsg"].isJsonNull) {
                        val errMsg = jsonObject["errMsg"].asString
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, cloneResponse, errMsg)
                    }
                }
                else -> {
                }
            }
        } else {
            // HTTP errors go to CallbackUtil.responseFail and then fall through to the shared
            // broadcast.
            CallbackUtil.responseFail(response, this, context)
        }
        // Reached after SUCCESS, FAIL, any other result, and HTTP errors alike.
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API","meterWarrantyInfo"))
    }

    companion object {
        /**
         * These are the keys read from the first data element, and the serial number comes from
         * the "sn" field.
         */
        private val TAG = MeterWarrantyInfoCallback::class.java.simpleName
        private const val REGISTER_TIME = "registerTime"
        private const val SERIAL_NUMBER = "sn"
        private const val SUPPLIER_NAME = "supplierName"
        private const val WARRANTY_TIME = "warrantyTime"
    }

}
