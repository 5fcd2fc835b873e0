/*
 * Interprets the server's answer on whether a Bluetooth meter can be bound, mapping the numeric
 * result field through Status to one listener outcome. A result of 0 gives canNotBind with a
 * message, 1 gives canBind with the meterUid, and 2 gives byOther with optional account data.
 * Transport failures and non-2xx responses pass through CallbackUtil and then reach onFail.
 * Invalid JSON and any other result code end the callback without a listener call.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.response.model.MeterBindCheckMoveAccountData
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.CountryConfig
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MeterBindCheckCallback(
    private val context: Context,
    private val device: BluetoothDevice,
    private val listener: Listener
) : Callback {

    private val TAG = MeterBindCheckCallback::class.java.simpleName

    interface Listener {
        fun canNotBind(errMsg: String)
        fun canBind(device: BluetoothDevice, meterUid: Int)
        fun byOther(moveData: MeterBindCheckMoveAccountData?)
        fun onFail()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        listener.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val body = response.peekBody(1048576L).string()
            val isValidJson =
                CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                return
            }
            val responseJson = JsonParser.parseString(body).asJsonObject
            when (Status.valueOf(responseJson["result"].asInt)) {
                Status.CAN_NOT_BIND -> {
                    val errMsg = responseJson["errMsg"].asString
                    listener.canNotBind(
                        errMsg.ifEmpty { context.getString(R.string.please_check_connection) }
                    )
                }
                Status.CAN_BIND -> {
                    // When data is JSON null, meterUid stays null and canBind is given 0.
                    val meterUid = if (!responseJson["data"].isJsonNull) {
                        val dataJsonObject = responseJson["data"].asJsonObject
                        dataJsonObject?.let { it["meterUid"].asInt }
                    } else {
                        null
                    }
                    listener.canBind(device, meterUid ?: 0)
                }
                Status.BOUND -> {
                    // Account name and the move flag are read only in the Taiwan or Malaysia
                    // configurations. Elsewhere byOther receives null.
                    val moveData  = if(isGetAccount()){
                        val dataJsonObject = responseJson["data"].asJsonObject
                        val name =  dataJsonObject["account"].asString
                        val enableMove =  dataJsonObject["enableMove"].asBoolean
                        MeterBindCheckMoveAccountData(name, enableMove, device.name)
                    }else{
                        null
                    }

                    listener.byOther(moveData)
                }
                else -> {
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail()
        }
    }

    private fun isGetAccount(): Boolean{
        return CountryConfig.getInstance().isTaiwan || CountryConfig.getInstance().isMalaysia
    }

    /**
     * Codes are matched on the index field, not the enum ordinal. The companion valueOf(Int) sits
     * beside the generated valueOf(String) and scans values() in turn, returning null for anything
     * but 0, 1 or 2.
     */
    enum class Status(var index: Int) {
        CAN_NOT_BIND(0), CAN_BIND(1), BOUND(2);

        companion object {
            fun valueOf(ordinal: Int): Status? {
                for (status in values()) {
                    if (ordinal == status.index)
                        return status

                }
                return null
            }
        }
    }
}
