/*
 * Handles one page of the server's health-data sync reply: it stores the records locally, moves on
 * to the next page and tells the rest of the app how far the sync has got. A 2xx body that passes
 * CheckJsonFormat is parsed into HealthDataSyncServerRes. Each item becomes a HealthData holding
 * blood pressure and heart rate, and any HbA1c info is written to its own data source. Items that
 * pass checkHealthDataIsSave are collected, then written in the finally block by
 * insertHealthDataList. That method posts a sync-complete event and asks NetworkController for the
 * next page, using the pageable field set during parsing. isFirstLogin picks between a bulk insert
 * and a per-record replace, and between the sync_main_all_data event and the finish_call_api
 * broadcast.
 */
package com.belmerix.gp920beta.networks.callbacks.healthData

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.callbackResult.HealthDataSyncServerRes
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

    private val TAG = HealthDataSyncServerCallback::class.java.simpleName
    /**
     * Written only in the SUCCESSFUL branch and read by doNextPageSyncServer. While it is null, no
     * next page is requested and no last-sync time is saved.
     */
    private var pageable: HealthDataSyncServerRes.Data.Pageable? = null
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager()
            .provideConfigurationService()
    }
    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource by lazy {
        GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource()
    }

    override fun onFailure(call: Call, e: IOException) {
        // A transport failure ends the sync chain: no records are written and no next page is
        // requested, and only the completion signals go out.
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        setSyncAllDataEvent()
        if (isFirstLogin) {
            context.sendBroadcast(
                Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync")
            )
        }
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)

        Log.d(TAG, "onResponse: message: $response")

        if (response.isSuccessful) {
            val isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")

            // An invalid body returns early, so insertHealthDataList, the sync-complete event and
            // paging are all skipped. The completion signals are still sent here because the
            // shared tail further down is never reached.
            if (!isValidJson) {
                if (isFirstLogin) {
                    context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync"))
                }
                setSyncAllDataEvent()
                return
            }

            // peekBody copies at most 1 MiB, so a longer body is cut off. The response itself is
            // closed in the finally block.
            val responseBody = response.peekBody(1048576L).string()

            val responseObj = JsonParser().parse(responseBody).asJsonObject

            val healthDataList = ArrayList<HealthData>()
            Log.d(TAG, "responseObj $responseObj")

            try {
                val gson = Gson()
                val healthDataSyncServerRes = gson.fromJson(responseObj.toString(), HealthDataSyncServerRes::class.java)

                val result = healthDataSyncServerRes.result
                // Server timestamps have second precision and are read as UTC. saveSdf keeps only
                // minutes and is given no time zone here, so effectiveTime drops the seconds.
                val healthDataSdf =
                    DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss")
                //set up to UTC time zone
                healthDataSdf.timeZone = TimeZone.getTimeZone("UTC")
                val saveSdf =
                    DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmm")
                val errMsg = healthDataSyncServerRes.errMsg
                when (HealthDataSyncServerRes.ResultStatus.valueOf(result)) {
                    HealthDataSyncServerRes.ResultStatus.SUCCESSFUL -> {
                        val data = healthDataSyncServerRes.data
                        data?.let {
                            val healthDataArray = it.healthData
                            pageable = it.pageable

                            if (healthDataArray.isNotEmpty()) {
                                for (i in healthDataArray.indices) {
                                    val healthDataItem = healthDataArray[i]

                                    val healthDataId = healthDataItem.healthDataId
                                    // An effectiveDate that does not parse falls back to the
                                    // current time instead of skipping the item.
                                    val effectiveDate = getTimeAndFormatToDate(healthDataSdf, healthDataItem.effectiveDate)
                                    val effectiveTime = saveSdf.format(effectiveDate)
                                    val source = healthDataItem.source
                                    val clinicId = healthDataItem.clinicId
                                    // A blank deleteTag sets isDelete to 0.
                                    val healthData = HealthData(
                                        effectiveDate.time,
                                        0,
                                        0,
                                        0,
                                        1,
                                        healthDataId,
                                        1,
                                        effectiveTime,
                                        source,
                                        clinicId
                                    )

                                    // an unparsable tag leaves the current value untouched
                                    (if (healthDataItem.deleteTag.isNotBlank()) healthDataItem.deleteTag.toIntOrNull() else 0)
                                        ?.let { deleteTag -> healthData.isDelete = deleteTag }

                                    val healthInfoArray = healthDataItem.healthInfo

                                    val hbA1cInfoItem = healthDataItem.hbA1cInfo
                                    // HbA1c data is saved whether or not the blood-pressure record
                                    // passes the check below.
                                    hbA1cInfoItem?.let { saveHbA1cData(healthDataId, healthDataItem.effectiveDate, it, source) }

                                    if (healthInfoArray.isNotEmpty()) {
                                        for (j in healthInfoArray.indices) {
                                            val healthInfoItem = healthInfoArray[j]
                                            // Each value follows one rule. A blank value becomes
                                            // 0, a numeric value such as "120" sets the field to
                                            // 120, and a non-numeric value leaves the field
                                            // unchanged. Breath fills heartRate, and any other tag
                                            // is ignored.
                                            when (HealthDataSyncServerRes.BiomarkIdTag.Companion.valueOf(healthInfoItem.biomarkId)) {
                                                HealthDataSyncServerRes.BiomarkIdTag.SBP ->
                                                    (if (healthInfoItem.value.isNotBlank()) healthInfoItem.value.toIntOrNull() else 0)
                                                        ?.let { value -> healthData.sbpValue = value }

                                                HealthDataSyncServerRes.BiomarkIdTag.DBP ->
                                                    (if (healthInfoItem.value.isNotBlank()) healthInfoItem.value.toIntOrNull() else 0)
                                                        ?.let { value -> healthData.dbpValue = value }

                                                HealthDataSyncServerRes.BiomarkIdTag.Breath ->
                                                    (if (healthInfoItem.value.isNotBlank()) healthInfoItem.value.toIntOrNull() else 0)
                                                        ?.let { value -> healthData.heartRate = value }
                                                else -> {}
                                            }
                                        }
                                    }

                                    //check data is save
                                    if (checkHealthDataIsSave(healthData))
                                        // A record is kept only with a positive id, SBP and DBP.
                                        // For example, a blank DBP becomes 0, so the record is
                                        // logged and dropped.
                                        healthDataList.add(healthData)
                                    else
                                        Log.d(TAG, "血壓資料異常 $healthData")

                                }//end for
                            }
                        }//end data
                        Log.d(TAG, "SUCCESSFUL")
                    }
                    // A FAILED result only reports a non-empty message. The finally block still
                    // runs insertHealthDataList with an empty list, which posts sync-complete.
                    HealthDataSyncServerRes.ResultStatus.FAILED -> {
                        if (InputHelper.isNotEmpty(errMsg))
                            SlackTools.getInstance()
                                .sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
                    }
                    else -> {}
                }
            } catch (jse: JsonSyntaxException) {
                jse.printStackTrace()
                val errMsg = "Json null errMsg : ${jse.message}"
                Log.d(TAG, errMsg)
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg)
            } finally {
                // The finally block runs after a caught JSON error too, so whatever was collected
                // is written and the paging step still runs.
                response.close()
                insertHealthDataList(healthDataList)
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
        }//end else

        // Reached after every successful response that passed the JSON check, and after every
        // non-2xx response.
        setSyncAllDataEvent()
        if (isFirstLogin) {
            context.sendBroadcast(
                Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "healthDataSync")
            )
        }
    }

    private fun saveHbA1cData(
        healthDataId: Int,
        effectiveDate: String,
        hbA1cInfoItem: HealthDataSyncServerRes.HbA1cInfo,
        source: String
    ) {
        val hbA1c = hbA1cInfoItem.a1c
        val bloodGlucoseData = hbA1cInfoItem.usage
        // For the HbA1c delete tag, blank means 0 and a non-numeric value means 1. For dataType,
        // blank or non-numeric both mean 0. A record is stored only when a1c is above 0, and its
        // completion lambda does nothing.
        val deleteTag =
            if (hbA1cInfoItem.hbA1cDeleteTag.isNotBlank()) hbA1cInfoItem.hbA1cDeleteTag.toIntOrNull() ?: 1 else 0
        val dataType =
            if (hbA1cInfoItem.dataType.isNotBlank()) hbA1cInfoItem.dataType.toIntOrNull() ?: 0 else 0
        if (hbA1c > 0)
            newHbA1cRecordDataSource.insertOrUpdate(
                HbA1cRecord(
                    healthDataId,
                    effectiveDate,
                    bloodGlucoseData,
                    hbA1c,
                    dataType,
                    1,
                    deleteTag,
                    source
                )
            ) {
            }
    }

    /**
     * On first login the whole list is inserted in one call. Otherwise each record is removed by
     * healthDataId and inserted again from the delete's callback, so server data replaces the
     * local copy. Exceptions are only printed, and the finally block always runs the sync-complete
     * event and then the paging step.
     */
    private fun insertHealthDataList(healthDataList: ArrayList<HealthData>) {
        try {
            if (healthDataList.isNotEmpty()) {
                if (isFirstLogin) {
                    databaseManager.insertHealthDataList(healthDataList)
                    Log.d(TAG, "insertHealthDataList size " + healthDataList.size)
                } else {
                    for (healthData in healthDataList) {
                        databaseManager.deleteHealthDataByHealthDataId(healthData.healthDataId, healthData) {
                            databaseManager.insertHealthData(healthData) { Log.d(TAG, "insertHealthData SBP " + healthData.sbpValue) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            setHealthDataSyncEvent()
            // Called after the sync-complete event, so that event fires once for each page
            // processed, not once for the whole sync.
            doNextPageSyncServer()
        }
    }

    private fun doNextPageSyncServer() {
        pageable?.let {
            val totalPage = it.totalPage
            val visitPage = it.visitPage
            val lastSyncTime = it.lastSyncTime

            //Next Page Sync Server
            if (totalPage > visitPage && InputHelper.isNotEmpty(lastSyncTime)) {
                // For example, with totalPage 3 and visitPage 1, a request goes out passing
                // visitPage 1 and the same lastSyncTime. Its reply arrives in a new callback that
                // repeats this chain.
                NetworkController.getInstance().healthDataSyncServer(lastSyncTime, visitPage, isFirstLogin)
            }

            // The last-sync time is saved for every page that reports one, whether or not more
            // pages follow.
            if (InputHelper.isNotEmpty(lastSyncTime)) {
                configurationService.setConfig(
                    context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_health_data_last_sync_time),
                    lastSyncTime
                )
            }
            Log.d(TAG, "totalPage-> $totalPage")
            Log.d(TAG, "visitPage-> $visitPage")
            Log.d(TAG, "lastSyncTime-> $lastSyncTime")
        }
    }

    private fun setSyncAllDataEvent() {
        // Posted only outside first login. During first login the finish_call_api broadcast is
        // sent instead.
        if (!isFirstLogin) {
            val syncAllData = NetworkEvent()
            syncAllData.action = "com.belmerix.gp920.sync_main_all_data_health_data_sync_server"
            EventBus.getDefault().post(syncAllData)
        }
    }

    private fun checkHealthDataIsSave(healthData: HealthData): Boolean {
        // heartRate is not checked, so a record with both blood-pressure values set and no heart
        // rate is still saved.
        return healthData.healthDataId > 0 && healthData.sbpValue > 0 && healthData.dbpValue > 0
    }

    private fun setHealthDataSyncEvent() {
        val healthDataSyncEvent = NetworkEvent()
        healthDataSyncEvent.action = "com.belmerix.gp920.health_data_sync_complete"
        EventBus.getDefault().post(healthDataSyncEvent)
    }

    private fun getTimeAndFormatToDate(sdf: SimpleDateFormat, time: String): Date {
        try {
            return sdf.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Reached only when parsing throws ParseException; the record is then stamped with the
        // current time.
        return Date()
    }
}
