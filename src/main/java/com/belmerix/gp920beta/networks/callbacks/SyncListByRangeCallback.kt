/*
 * Processes the server's per-day section summary for a month range and asks the server to compare
 * the days whose local data differs. The body's first data entry is scanned for sections, starting
 * from the first one in startMonth. For each kept section, a hash is built from the local records,
 * and wideCompare is called when it differs from the server's trace code or the server reports
 * deletions. Every path ends by broadcasting finish_call_api for syncList and posting the
 * sync_list NetworkEvent. Invalid JSON and empty arrays end early without any listener call.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.Profile
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class SyncListByRangeCallback(
    private val context: Context,
    private val startMonth: String,
    private val listener: Listener
): Callback {
    companion object {
        private val TAG = "SyncListByRangeCallback"
    }
    /**
     * The DAO, profile and controller are fetched on first use only, so replies that end early
     * never touch them.
     */
    private val glucoseRecordDAO: GlucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }
    private val profile: Profile by lazy { Profile.getInstance(context) }
    private val networkController: NetworkController by lazy { NetworkController.getInstance() }

    interface Listener {
        fun onFail()
        fun onSuccess()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"))
        setSyncAllDataEvent()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            val responseValue: String = response.peekBody(1048576L).string()
            val isValidJson =  CheckJsonFormat.isJsonValid(call, response, TAG)
            Log.d(TAG, "isValidJson: $isValidJson")
            if(!isValidJson){
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"))
                setSyncAllDataEvent()
                return
            }
            val responseJson = JsonParser.parseString(responseValue).asJsonObject
            val listByMonthJsonArr = responseJson.getAsJsonArray("data")
            // Success is reported as soon as the data array is read, before the empty checks and
            // comparisons.
            listener.onSuccess()
            if (listByMonthJsonArr.size() == 0) {
                Log.i(TAG, "4.1 data empty")
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"))
                setSyncAllDataEvent()
                return
            }

            val monthObj = listByMonthJsonArr[0].asJsonObject
            val sectionDataArray = monthObj.getAsJsonArray("sectionData")
            if (sectionDataArray.size() == 0) {
                Log.i(TAG, "4.1 sectionData empty")
                context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"))
                setSyncAllDataEvent()
                return
            }
            val sectionDataArrayDrop = JsonArray()

            // Once a section matches startMonth, the flag stays set, so that section and every
            // later one are kept. For example, with startMonth 202302 and sections 20230115,
            // 20230203 and 20230310, the last two are kept. If none match, nothing is compared.
            var isTargetMonth = false

            for (j in 0 until sectionDataArray.size()) {
                val sectionDataObj = sectionDataArray[j].asJsonObject
                // The first six characters of section are compared with startMonth. Later,
                // characters 6–7 are read as the day.
                val sectionData = sectionDataObj["section"].asString.substring(0, 6)
                if (sectionData == startMonth) {
                    isTargetMonth = true
                }
                if (isTargetMonth) {
                    sectionDataArrayDrop.add(sectionDataObj)
                }
            }
            // Kept sections are walked from last to first, so wideCompare requests are issued in
            // reverse order.
            for (k in sectionDataArrayDrop.size() - 1 downTo 0) {
                val sectionObj = sectionDataArrayDrop[k].asJsonObject
                val sectionDataDelCount = sectionObj["sectionDataDelCount"].asInt
                val sectionDate = sectionObj["section"].asString.substring(0,6)
                val sectionDay = sectionObj["section"].asString.substring(6,8)
                val sectionTraceCode = sectionObj["sectionTraceCode"].asString
                val sectionEntryKey = getEncodedKeyForSectionCheck(sectionDate, sectionDay)

                // A day is compared when the local hash differs from the server's trace code,
                // including when there are no local rows (hash "none"), or when the server counts
                // any deleted entries.
                if ((sectionTraceCode != sectionEntryKey) || sectionDataDelCount > 0) {
                    networkController.wideCompare(profile.uid.toString(), sectionDate, sectionDay, sectionEntryKey)
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
            listener.onFail()
        }
        // Reached after both the processed 2xx path and the non-2xx path, so listeners are always
        // told the sync call finished.
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"))
        setSyncAllDataEvent()
    }

    private fun setSyncAllDataEvent() {
        val networkEvent = NetworkEvent()
        networkEvent.action = "com.belmerix.gp920.sync_main_all_data_sync_list"
        EventBus.getDefault().post(networkEvent)
    }

    /**
     * Returns "none" when the month/day has no local records. Otherwise, it returns the SHA-256
     * Base64 of the section key that KeyDAO builds from the records and uid. The cursor is closed
     * on both paths.
     */
    private fun getEncodedKeyForSectionCheck(sectionDate: String, sectionDay: String): String {
        val sectionCursor: Cursor = glucoseRecordDAO.getRecordBySectionOfMonth(sectionDate, sectionDay)
        val keyDAO = KeyDAO(context)
        if (!sectionCursor.moveToFirst()) {
            sectionCursor.close()
            return "none"
        }
        val uid = profile.uid
        val encodedKey = keyDAO.getSHA256Base64(keyDAO.generateSectionValueKey(sectionCursor, uid))
        sectionCursor.close()
        return encodedKey
    }
}
