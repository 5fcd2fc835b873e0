/*
 * Handles the server's reply to an HbA1c record upload. When the result is SUCCESSFUL and the data
 * carries a positive healthDataId, the record passed in is marked as synced and given that id as
 * its recordId. It is then saved through the HbA1c data source, and an hba1c_upload_successful
 * NetworkEvent is posted from the update's block. FAILED results with a message and JSON mapping
 * errors are reported through SlackTools, a non-2xx status goes to CallbackUtil.responseFail, and
 * a transport failure is only logged, with the record left unchanged.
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
 * hbA1cRecord is the caller's own object, and it is modified in place when the upload succeeds.
 */
class HbA1cUploadCallback(private val context: Context, private val hbA1cRecord: HbA1cRecord) : Callback {

    private val TAG = HbA1cUploadCallback::class.java.simpleName

    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource by lazy {
        GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource()
    }

    /**
     * Only logs the failure, and the record is not touched.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            // Peeks at most 1,048,576 bytes, leaving the body itself unconsumed.
            val responseString: String = response.peekBody(1048576L).string()

            // When CheckJsonFormat.isJsonValid returns false, the method stops here and the record
            // stays as it was.
            if (!CheckJsonFormat.isJsonValid(call, response, TAG)) return

            val parser = JsonParser()
            val responseObj = parser.parse(responseString).asJsonObject
            Log.d(TAG, "responseObj $responseObj")
            try {
                // Inside this try, only a JsonSyntaxException from the Gson mapping reaches the
                // handler below.
                val mes = Gson().fromJson(responseObj.toString(), HealthDataUploadOrDeleteRes::class.java)
                val result = HealthDataUploadOrDeleteRes.ResultStatus.valueOf(mes.result)
                var errMsg = mes.errMsg

                when (result) {
                    HealthDataUploadOrDeleteRes.ResultStatus.SUCCESSFUL -> {
                        val hbA1cUploadOrDeleteResData = mes.data
                        // Missing data, or a healthDataId of zero or less, gives no usable server
                        // id, so nothing is updated even though the result was SUCCESSFUL.
                        if (hbA1cUploadOrDeleteResData != null && hbA1cUploadOrDeleteResData.healthDataId > 0) {
                            uploadSuccessfulEvent(hbA1cUploadOrDeleteResData.healthDataId)
                            Log.d(TAG, "SUCCESSFUL")
                        }
                    }

                    // A FAILED result is forwarded only when errMsg is not empty, and the local
                    // record is left unsynced.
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
            // A non-2xx status is passed to CallbackUtil.responseFail, and the record is not
            // modified.
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * For example, healthDataId 57 sets isSyncToServer to 1 and recordId to 57, and then
     * updateHbA1cByUploadCallback stores the record. The success event is posted from the block
     * given to that call.
     */
    private fun uploadSuccessfulEvent(healthDataId: Int) {
        hbA1cRecord.isSyncToServer = 1
        hbA1cRecord.recordId = healthDataId
        newHbA1cRecordDataSource.updateHbA1cByUploadCallback(hbA1cRecord) {
            val event = NetworkEvent()
            event.action = "com.belmerix.gp920.hba1c_upload_successful"
            EventBus.getDefault().post(event)
        }
    }

}
