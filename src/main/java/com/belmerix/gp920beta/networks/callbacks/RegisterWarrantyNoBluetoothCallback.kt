/*
 * Handles the reply to registering a meter without Bluetooth. On HTTP success with result SUCCESS,
 * each item of "data" is saved as a MeterInfo and then reported through onSuccess. Any other
 * result, an HTTP error or a network failure ends in onFail with a code and a message.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context

import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.ui.module.registerNotBluetoothMeter.RegisterNotBluetoothMeterActivity
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RegisterWarrantyNoBluetoothCallback(private val context: Context, private val listener: Listener) : Callback {
    val TAG = "RegisterWarrantyNoBluetoothCallback"
    lateinit var parser: JsonParser
    lateinit var connectionsDAO: ConnectionsDAO
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.mainLooper
        // A null exception message is passed as an empty string, because the listener takes
        // non-null Strings.
        listener.onFail("Error", if (e.message == null) "" else e.message!!)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        connectionsDAO = ConnectionsDAO.getInstance(context)
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // use closes the response once the peeked copy of up to 1,048,576 bytes is taken, so
            // nothing below reads the response again.
            val body = response.use { it.peekBody(1024 * 1024.toLong()).string() }
            val jsonElement = parser.parse(body)
            val obj = jsonElement.asJsonObject
            val result = ResultStatus.valueOf(obj["result"].asInt)
            if (result == ResultStatus.SUCCESS) {
                // onSuccess fires once per item, right after that item is saved. An empty "data"
                // array saves nothing and calls neither listener method.
                for (je in obj["data"].asJsonArray) {
                    val item = je.asJsonObject
                    val sn = JsonUtils.getString(item, "sn")
                    val warrantyTime = JsonUtils.getString(item, "warrantyTime")
                    val registerTime = JsonUtils.getString(item, "registerTime")
                    val point = JsonUtils.getInt(item, "point")
                    val discountCoupon = JsonUtils.getInt(item, "discountCoupon")
                    val supplierName = JsonUtils.getString(item, "supplierName")
                    val meterDAO = MeterDAO(context)
                    val meterInfo = MeterInfo(sn.toString())
                    // createTime is the device's current time. warrantyTime, registerTime and the
                    // register clinic (taken from supplierName) come from the server item.
                    meterInfo.createTime = DateFormatTools.getCurrentDateTime()
                    meterInfo.warrantyTime = warrantyTime.toString()
                    meterInfo.registerTime = registerTime.toString()
                    meterInfo.registerClinic = supplierName.toString()
                    meterInfo.isSynced = "1"
                    meterDAO.saveMeterInfo(meterInfo, RegisterNotBluetoothMeterActivity.TAG)
                    listener.onSuccess(sn.toString(), point.toString(), discountCoupon.toString())
                }
            } else {
                // The result code reaches the listener as raw JSON text, together with the
                // server's errMsg. For example, a numeric 3 becomes "3".
                listener.onFail(obj["result"].toString(), obj["errMsg"].asString)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            // On HTTP errors the listener gets "Error" and the Response's toString text instead of
            // a server message.
            listener.onFail("Error", response.toString())
        }
    }

    interface Listener {
        fun onSuccess(meterSn: String, point: String, discountCoupon: String)
        fun onFail(result: String, errMsg: String)
    }
}
