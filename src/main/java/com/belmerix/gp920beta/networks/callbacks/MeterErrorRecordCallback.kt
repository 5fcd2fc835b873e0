/*
 * Handles the reply to a meter error-record upload. When the server result is SUCCESS, the
 * distinct keys in errorDataKey are passed to updateByDateTime; other result codes go to
 * CallbackUtil.responseFail. After a transport failure, or a 2xx response whose body passes the
 * JSON check, it broadcasts the finish_call_api intent tagged ErrorRecordUpload and posts a
 * NetworkEvent asking for the main health-data sync. Non-2xx responses and invalid JSON produce
 * neither signal.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import com.belmerix.GP920Application
import com.belmerix.database.dataSource.IErrorRecordDataSource
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.ResultStatus
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class MeterErrorRecordCallback(
    private var context: Context,
    private val errorDataKey: MutableList<String>
) : Callback {

    private val TAG = MeterErrorRecordCallback::class.java.simpleName
    private val errorRecordDataSource: IErrorRecordDataSource = GP920Application.getDatabaseManager().provideErrorRecordDataSource()

    override fun onFailure(call: Call, e: IOException) {
        // This path does not call CallbackUtil.baseOnFailure. It only logs silently, then
        // broadcasts before posting the sync event.
        ApiLotUtil.saveUploadSilentLogEvent(context, e, this::class.java.simpleName)
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").apply {
            putExtra("API", "ErrorRecordUpload")
        })
        setSyncAllDataEvent()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val body = response.peekBody(1048576L).string()
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            if (!isValidJson) {
                return
            }
            val responseJson = JsonParser.parseString(body).asJsonObject
            when (ResultStatus.valueOf(responseJson["result"].asInt)) {
                ResultStatus.SUCCESS -> updateDBErrorRecord()
                else -> CallbackUtil.responseFail(response, this, context)
            }
            // Here the sync event is posted before the broadcast, the reverse of the order in
            // onFailure, and this happens whether or not the result was SUCCESS.
            setSyncAllDataEvent()
            context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").apply {
                putExtra("API", "ErrorRecordUpload")
            })
        }
    }

    private fun setSyncAllDataEvent() {
        val event = NetworkEvent()
        event.action = "com.belmerix.gp920.sync_main_upload_health_data"
        EventBus.getDefault().post(event)
    }

    private fun updateDBErrorRecord() {
        // distinct drops repeated keys before the update; for example, [a, a, b] becomes [a, b].
        errorRecordDataSource.updateByDateTime(errorDataKey.distinct())
    }
}
