/*
 * Handles the server's reply to an HbA1c record delete request. Only when the server reports
 * SUCCESSFUL is the same record deleted from the local data source, and an hba1c_delete_successful
 * NetworkEvent is then posted from the block given to deleteData. A FAILED result with a message
 * and a JSON mapping error both go to SlackTools, and a non-2xx status goes to
 * CallbackUtil.responseFail. A transport failure is only logged, and in each of these cases the
 * local record is kept.
 */
package com.belmerix.gp920beta.networks.callbacks.hbA1c

import android.content.Context
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.HealthDataUploadOrDeleteRes
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.InputHelper
import com.belmerix.utils.LogUtils
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import java.io.IOException

/**
 * hbA1cRecord is the record whose deletion was requested, and it is passed as is to deleteData
 * once the server confirms.
 */
class HbA1cDeleteCallback(private val context: Context, private val hbA1cRecord: HbA1cRecord) : Callback {

    private val TAG = HbA1cDeleteCallback::class.java.simpleName
    private val deleteFailed = "Delete Failed"

    /**
     * Fetched lazily, so the data source is only looked up when a confirmed delete has to be
     * applied.
     */
    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource by lazy {
        GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource()
    }

    /**
     * No broadcast or event is sent here, and the local record is left in place.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            // Reads up to 1,048,576 bytes without consuming the response body.
            val responseString: String = response.peekBody(1048576L).string()

            // When CheckJsonFormat.isJsonValid returns false, nothing below runs for this
            // response.
            if (!CheckJsonFormat.isJsonValid(call, response, TAG)) return

            val parser = JsonParser()
            // Parsing sits before the try, so the JsonSyntaxException handler only covers the Gson
            // mapping and status lookup inside it.
            val responseObj = parser.parse(responseString).asJsonObject
            LogUtils.logD(this, "responseObj $responseObj")
            try {
                val resData = Gson().fromJson(responseObj.toString(), HealthDataUploadOrDeleteRes::class.java)
                val result = HealthDataUploadOrDeleteRes.ResultStatus.valueOf(resData.result)
                var errMsg = resData.errMsg

                when (result) {
                    HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {
                        // The local row is removed only after the server confirms the delete.
                        deleteRecordSuccessful()
                        Log.d(TAG, "SUCCESSFUL")
                    }

                    HealthDataUploadOrDeleteRes.ResultStatus.FAILED -> {
                        if (InputHelper.isNotEmpty(errMsg)) {
                            val appMessage = errMsg
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseString, appMessage)
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                val appMessage = "Json null errMsg : " + e.message
                Log.d(TAG, appMessage)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseString, appMessage)
            }

        } else {
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * The event is posted from inside the block handed to deleteData, so its timing depends on
     * when deleteData runs that block.
     */
    private fun deleteRecordSuccessful() {
        newHbA1cRecordDataSource.deleteData(hbA1cRecord) {
            val event = NetworkEvent()
            event.action = "com.belmerix.gp920.hba1c_delete_successful"
            EventBus.getDefault().post(event)
        }
    }


}
