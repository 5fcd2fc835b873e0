/*
 * Handles the reply to one page of a health-data download and writes the readings into the local
 * database. A 2xx body is checked by CheckJsonFormat and parsed into HealthDataSyncServerRes. Each
 * server item becomes a HealthData row with blood pressure and heart rate, and any HbA1c value is
 * stored separately through the HbA1c data source. The collected rows are inserted in bulk on
 * first login; otherwise they replace local rows with the same healthDataId. A sync-complete event
 * is then posted, and the next page is requested while the server's pageable says pages remain.
 * Each reply ends with either a finish_call_api broadcast (first login) or a main-sync event
 * (later syncs).
 */
package com.belmerix.gp920beta.networks.Callbacks.health_data

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.database.entity.health_data.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.Callbacks.callback_result.HealthDataSyncServerRes
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class HealthDataSyncServerCallback(private var context: Context, private var isFirstLogin: Boolean) : Callback {

    private val TAG: String = "HealthDataSyncServerCallback"
    private val databaseManager = GP920Application.getDatabaseManager()
    private val configurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }
    /**
     * Set only from a SUCCESSFUL reply that has data. While it is null, doNextPageSyncServer does
     * nothing and no further page is requested.
     */
    private var pageable: HealthDataSyncServerRes.Data.Pageable? = null
    private val newHbA1cRecordDataSource by lazy { GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource() }


    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A failure still sends the completion signal (event or broadcast, depending on
        // isFirstLogin) but requests no further page.
        setSyncAllDataEvent()
        if (isFirstLogin) {
            context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync"))
        }
    }


    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        val message = response
        Log.d(TAG, "onResponse: message: $message")
        if (response.isSuccessful) {
            // An invalid body sends the same completion signals as the normal path and closes the
            // response before returning. It skips the insert, the sync-complete event and the
            // paging step.
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if (!isValidJson) {
                if (isFirstLogin) {
                    context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync"))
                }
                setSyncAllDataEvent()
                response.close()
                return
            }

            // peekBody copies at most 1 MiB of the body without consuming it.
            val responseStr = response.peekBody((1024 * 1024).toLong()).string()
            val responseObj = JsonParser().parse(responseStr).asJsonObject
            val healthDataList = arrayListOf<HealthData>()

            Log.d(TAG, "responseObj $responseObj")

            try {
                val profileRootModel = Gson().fromJson(responseObj.toString(), HealthDataSyncServerRes::class.java)
                val resultStatus = HealthDataSyncServerRes.ResultStatus.valueOf(profileRootModel.result)
                val sdf = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss")
                // Server effectiveDate strings are read as yyyyMMddHHmmss in UTC. sdf2 gets no
                // zone here, so dataDate is that instant's minute-precision text in whatever zone
                // sdf2 was built with.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val sdf2 = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmm")
                val errMsg: String = profileRootModel.errMsg
                if (resultStatus != null) {
                    when (resultStatus) {
                        HealthDataSyncServerRes.ResultStatus.SUCCESSFUL -> {

                            profileRootModel.data?.let { data ->

                                val bloodPressureDataList: List<HealthDataSyncServerRes.Data.HealthData>? = data.healthData
                                // Stored before the list is read, so paging continues even when
                                // this page has no healthData items.
                                pageable = data.pageable

                                bloodPressureDataList?.let { list ->
                                    if (list.isNotEmpty()) {

                                        for (bloodPressureData in list) {

                                            val healthDataId = bloodPressureData.healthDataId
                                            // An effectiveDate that does not parse becomes the
                                            // current time (see getTimeAndFormatToDate), so the
                                            // record is kept with that time rather than dropped.
                                            val effectiveDate = getTimeAndFormatToDate(sdf, bloodPressureData.effectiveDate)
                                            val dataDate = sdf2.format(effectiveDate)
                                            val source = bloodPressureData.source
                                            val clinicId = bloodPressureData.clinicId
                                            val healthData = HealthData(effectiveDate.time, 0, 0, 0, 1, healthDataId, 1, dataDate, source, clinicId)

                                            // A null deleteTag leaves isDelete as the constructor
                                            // set it, and blank text gives 0. A number such as "1"
                                            // gives 1. Non-numeric text yields null and also
                                            // leaves the field unchanged.
                                            bloodPressureData.deleteTag?.let {
                                                if (it.isNotBlank()) {
                                                    it.toIntOrNull()
                                                } else {
                                                    0
                                                }
                                            }?.let {
                                                healthData.isDelete = it
                                            }


                                            val healthInfoList = bloodPressureData.healthInfo

                                            //糖化血色素資料
                                            bloodPressureData.hbA1cInfo?.let { hbA1cInfor ->

                                                saveHbA1cData(healthDataId, bloodPressureData.effectiveDate, hbA1cInfor, source)

                                            }

                                            //心跳血壓資料
                                            healthInfoList.let {

                                                if (it.isNotEmpty()) {

                                                    for (healthInfo in it) {

                                                        val biomarkId = healthInfo.biomarkId
                                                        // Each healthInfo entry fills one field, chosen by
                                                        // its biomarkId: SBP, DBP or Breath (stored as heart
                                                        // rate). An id with no tag (null), or with any other
                                                        // tag, is skipped.
                                                        val biomarkIdTag: HealthDataSyncServerRes.BiomarkIdTag? = HealthDataSyncServerRes.BiomarkIdTag.Companion.valueOf(biomarkId)

                                                        if (biomarkIdTag != null) {
                                                            when (biomarkIdTag) {

                                                                HealthDataSyncServerRes.BiomarkIdTag.SBP -> {

                                                                    // Blank text stores 0, and text such as "128" stores
                                                                    // 128. Non-numeric text yields null and leaves
                                                                    // sbpValue as it was. DBP and Breath below follow
                                                                    // the same rule.
                                                                    healthInfo.value.let { value ->
                                                                        if (value.isNotBlank()) value.toIntOrNull() else 0
                                                                    }?.let { sbpValue ->
                                                                        healthData.sbpValue = sbpValue
                                                                    }

                                                                }

                                                                HealthDataSyncServerRes.BiomarkIdTag.DBP -> {

                                                                    healthInfo.value.let { value ->
                                                                        if (value.isNotBlank()) value.toIntOrNull() else 0
                                                                    }?.let { dbpValue ->
                                                                        healthData.dbpValue = dbpValue
                                                                    }

                                                                }

                                                                HealthDataSyncServerRes.BiomarkIdTag.Breath -> {

                                                                    healthInfo.value.let { value ->
                                                                        if (value.isNotBlank()) value.toIntOrNull() else 0
                                                                    }?.let { heartBeat ->
                                                                        healthData.heartRate = heartBeat
                                                                    }

                                                                }

                                                                else -> {
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }

                                            // A row is kept only if healthDataId, SBP and DBP are
                                            // all above zero. For example, SBP 120 with a blank
                                            // DBP (giving 0) is logged and dropped, though its
                                            // HbA1c part was already saved above.
                                            if (checkHealthDataIsSave(healthData)) {
                                                healthDataList.add(healthData)
                                            } else {
                                                Log.d(TAG, "血壓資料異常 $healthData")
                                            }


                                        }
                                    }
                                }
                            }

                            Log.d(TAG, "SUCCESSFUL")
                        }

                        // FAILED only reports a non-empty errMsg through SlackTools. No rows are
                        // built, so the finally below receives an empty list.
                        HealthDataSyncServerRes.ResultStatus.FAILED ->
                            if (InputHelper.isNotEmpty(errMsg)) {

                                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errMsg)

                            }

                        else -> {
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                val errorMessage = "Json null errMsg : " + e.message
                Log.d(TAG, errorMessage)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errorMessage)
            } finally {

                // Runs even after a JsonSyntaxException and stores whatever rows were built before
                // the error. Through insertHealthDataList it also posts sync-complete and starts
                // the next page.
                insertHealthDataList(healthDataList)
            }
            response.close()

        } else {
            // A non-2xx reply is handed to CallbackUtil. It posts no sync-complete event and
            // requests no further page, so only the completion signals below follow.
            CallbackUtil.responseFail(response, this, context)
        }

        setSyncAllDataEvent()
        if (isFirstLogin) {
            context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync"))
        }
    }

    private fun saveHbA1cData(healthDataId: Int, effectiveDate: String, hbA1cInfo: HealthDataSyncServerRes.HbA1cInfo, source: String) {

        val a1C = hbA1cInfo.a1c
        val usage = hbA1cInfo.usage

        // Blank text maps to 0 and non-numeric text to null. The constructor call below turns that
        // null into 1. dataType follows the same rule, but its null becomes 0.
        val hbA1cDeleteTag: Int? = hbA1cInfo.hbA1cDeleteTag.let { data ->
            if (data.isNotBlank()) {
                data.toIntOrNull()
            } else {
                0
            }
        }

        val dataType: Int? = hbA1cInfo.dataType.let { dataType ->
            if (dataType.isNotBlank()) {
                dataType.toIntOrNull()
            } else {
                0
            }
        }

        // Only a positive a1c value is stored. The record keeps the raw effectiveDate string, not
        // the parsed Date.
        if (a1C > 0) {


            val hbA1cRecord = HbA1cRecord(healthDataId, effectiveDate, usage, a1C, dataType
                    ?: 0, 1, hbA1cDeleteTag ?: 1, source)

            // The completion block is empty, so the outcome of insertOrUpdate is not acted on.
            newHbA1cRecordDataSource.insertOrUpdate(hbA1cRecord) {
            }

        }
    }

    private fun insertHealthDataList(healthDataList: List<HealthData>) {
        try {
            if (healthDataList.isNotEmpty()) {
                // First login inserts the whole page in one call. Later syncs delete the local row
                // with each healthDataId and insert the server copy in that delete's block, so
                // each server record replaces any local row with the same id.
                if (isFirstLogin) {
                    databaseManager.insertHealthDataList(healthDataList)
                    Log.d(TAG, "insertHealthDataList size " + healthDataList.size)

                } else {

                    for (healthData in healthDataList) {

                        val healthDataId: Int = healthData.healthDataId

                        databaseManager.deleteHealthDataByHealthDataId(healthDataId, healthData) {

                            databaseManager.insertHealthData(healthData) {
                                Log.d(TAG, "insertHealthData SBP " + healthData.sbpValue)
                            }

                        }


                    }
                }

            }
        } catch (e: Exception) {
            // Exceptions are only printed. The finally still posts sync-complete and moves on to
            // the next page.
            e.printStackTrace()
        } finally {
            setHealthDataSyncEvent()
            doNextPageSyncServer()
        }
    }

    private fun doNextPageSyncServer() {

        pageable?.let {
            val totalPage = it.totalPage
            val visitPage = it.visitPage
            val lastSyncTime = it.lastSyncTime
            // Requests another page only while totalPage exceeds visitPage and lastSyncTime is
            // non-empty, passing visitPage as the page argument. For example, totalPage 3 with
            // visitPage 1 requests again, while visitPage 3 stops.
            if (totalPage > visitPage && InputHelper.isNotEmpty(lastSyncTime)) {
                NetworkController.getInstance().healthDataSyncServer(lastSyncTime, visitPage, isFirstLogin)
            }

            if (InputHelper.isNotEmpty(lastSyncTime)) {
                // Saved after each page that carries a lastSyncTime, so the stored value follows
                // the latest page handled, even when no further page is requested.
                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_health_data_last_sync_time), lastSyncTime)
            }

            Log.d(TAG, "totalPage-> $totalPage")
            Log.d(TAG, "visitPage-> $visitPage")
            Log.d(TAG, "lastSyncTime-> $lastSyncTime")
        }

    }

    private fun setSyncAllDataEvent() {
        // Posted only for non-first-login syncs. On first login, the finish_call_api broadcast
        // sent beside each call takes its place.
        if (!isFirstLogin) {
            val networkEvent = NetworkEvent()
            networkEvent.action = "com.belmerix.gp920.sync_main_all_data_health_data_sync_server"
            EventBus.getDefault().post(networkEvent)
        }
    }

    private fun checkHealthDataIsSave(healthData: HealthData): Boolean {

        val value = healthData.run {
            sbpValue > 0 && dbpValue > 0
        }
        // A healthDataId of zero or below fails the check, as do non-positive SBP or DBP values.
        val idIsExist = healthData.healthDataId > 0

        return idIsExist && value


    }

    private fun setHealthDataSyncEvent() {
        val networkEvent = NetworkEvent()
        networkEvent.action = "com.belmerix.gp920.health_data_sync_complete"
        EventBus.getDefault().post(networkEvent)
    }

    private fun getTimeAndFormatToDate(simpleDateFormat: SimpleDateFormat, time: String): Date {

        return try {
            // Only ParseException is caught. Its fallback, the current device time, also applies
            // when the text matches the pattern only partly enough to fail.
            simpleDateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
            Date()
        }
    }

}
