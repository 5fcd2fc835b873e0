/*
 * Decides whether to upload silent logs, based on the log-sheet list returned by the server. The
 * body is parsed as a JSON array. The first entry bound either to this uid or to a meter serial
 * stored locally is picked. Only when that entry's status is 1 is its index saved to configuration
 * and the upload started through SilentLogDelegate. config and silentLogDelegate are created
 * lazily on first use, and response.use closes the response when the block ends.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.SilentLogDelegate
import com.belmerix.utils.emun.FunctionModuleType
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class GetLogSheetsCallback(private val context: Context, private val uid: String) : Callback {

    private val config: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    private val silentLogDelegate by lazy {
        SilentLogDelegate(context, config)
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        response.use {
        if (response.isSuccessful) {

            val parser = JsonParser()
            val serialList = MeterDAO(context).allMeterSerial

            // This local name hides the response parameter, so later uses of response in this
            // block refer to the parsed array.
            val response = parser.parse(response.peekBody(1048576L).string()).asJsonArray

            // Takes the first entry that matches by uid or whose non-empty meterSN is contained in any local
            // serial.
            val matchLog = response.map {
                it.asJsonObject
            }.find {
                val uid = it["uid"].asString
                val meterSN = it["meterSN"].asString

                // An empty uid in an entry never counts as a match, even if the constructor uid is
                // also empty.
                val isBindUidNotEmpty = this@GetLogSheetsCallback.uid == uid && uid.isNotEmpty()
                // This is a substring check: a local serial "AB12345" matches meterSN "12345". An
                // empty meterSN is skipped because it is contained in every string.
                val isExists = isBindUidNotEmpty || serialList.any { serial -> meterSN.isNotEmpty() && serial.contains(meterSN) }

                isExists
            }

            // With no matching entry the pair is (0, -1), and status -1 never triggers an upload.
            val status = matchLog?.let {
                val index = it["index"].asInt
                val status = it["status"].asInt

                Logger.appendLog(LoggerType.Debug, "LogSheets", "isNeedUploadLogSheet index: $index status: $status")

                return@let Pair(index, status)
            } ?: Pair(0, -1)


            if (status.second == 1) {
                val indexName = context.getString(R.string.config_name_log_sheets_index)

                // The index is saved as text before the upload begins.
                saveConfig(indexName, status.first.toString())
                silentLogDelegate.createFileAndUploadLog(FunctionModuleType.SILENT_LOG)
            }
        }
        }
    }

    /**
     * Writes the value under the log-sheets section named by the config_section_log_sheets string
     * resource.
     */
    private fun saveConfig(name: String, num: String) {
        config.setConfig(context.getString(R.string.config_section_log_sheets), name, num)
    }
}
