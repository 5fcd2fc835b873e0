/*
 * Builds a zip of app logs and uploads it, either when a stored configuration says a silent upload
 * is needed or when the user reports a problem. Work runs on two executors: the disk-IO executor
 * checks the flag and creates the zip, then uploadLog moves to the network-IO executor. The upload
 * takes two steps: it first asks NetworkController for host info, then sends the zip to that host.
 * When the upload succeeds, the silent-log flag is written back as off and the API-lot event is
 * deleted. On non-China builds the stored log-sheet index is also reported.
 */
package com.belmerix.utils

import android.content.Context

import com.belmerix.BuildConfig
import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.GetUploadHostInfoCallback
import com.belmerix.gp920beta.networks.callbacks.UploadZipToServerCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.juBao.model.BeforeZipUserInfoData
import com.belmerix.ui.module.juBao.model.HostInfo
import com.belmerix.utils.emun.FunctionModuleType

import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import net.lingala.zip4j.ZipFile

/**
 * Implements ISilentLogDelegate; the Context is used for string resources and Profile, and the
 * ConfigurationService both reads the upload flag and stores it.
 */
class SilentLogDelegate(
    private val context: Context,
    private val configurationService: ConfigurationService
) : ISilentLogDelegate {

    companion object {
        const val TEMPLATE_API_LOT = "From Api Lot"
    }

    /**
     * Returns at once, because the flag is read on the disk-IO executor; when no upload is needed,
     * it only writes a debug line.
     */
    override fun checkSilentLogConfig() {
        AppExecutors.getInstance().diskIO().execute {
            if (configurationService.isNeedToUploadSilentLog()) {
                createFileAndUploadLog(FunctionModuleType.SILENT_LOG)
            } else {
                Logger.appendLog(LoggerType.Debug, "Silent_Log", "不需要上傳 Silent Log")
            }
        }
    }

    /**
     * The zip is built synchronously on the disk-IO executor, then handed to uploadLog, which
     * queues the network work on another executor, so callers never block.
     */
    override fun createFileAndUploadLog(type: FunctionModuleType, description: String) {
        AppExecutors.getInstance().diskIO().execute {
            uploadLog(createZipFile(type, description))
        }
    }

    override fun saveUploadSilentLogConfig(isUploadLog: Boolean) {

        // The flag is stored as the string "1" or "0" under a section and name taken from string
        // resources; the upload success path below writes "0".
        val str = if (isUploadLog) "1" else "0"
        Logger.appendLog(LoggerType.Debug, "Silent_Log", "setUploadSilentLogConfig $str")
        configurationService.setConfig(
            context.getString(R.string.config_section_silent_log),
            context.getString(R.string.config_name_upload_silent_log), str
        )
    }

    /**
     * Only LOG_UPLOAD carries the description, a UTC timestamp, the API domain, the country name
     * and "Android". Every other type is packaged as SILENT_LOG with empty strings, and its
     * description is dropped.
     */
    private fun createZipFile(type: FunctionModuleType, description: String): ZipFile {
        val userInfo: BeforeZipUserInfoData =

            if (type == FunctionModuleType.LOG_UPLOAD) {
                // The pattern prints "+0000" as literal text, which is accurate only because the
                // time is taken in UTC.
                val timeString = ZonedDateTime.now(ZoneOffset.UTC)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS+0000"))
                val baseUrl = CountryConfig.getInstance().apiDomain
                val country = CountryConfig.getInstance().country.name
                val os = "Android"
                BeforeZipUserInfoData(description, null, null, null, FunctionModuleType.LOG_UPLOAD, false, timeString, baseUrl, country, os)
            } else {
                BeforeZipUserInfoData("", "", "", "", FunctionModuleType.SILENT_LOG, false, "", "", "", "")
            }
        return ZipUtil.getZipFile(context, userInfo)
    }

    private fun uploadLog(zip: ZipFile) {
        AppExecutors.getInstance().networkIO().execute {
            val uid = Profile.getInstance(context).uid
            // Epoch seconds do not depend on the zone, so the default-zone now() gives the same
            // instant as UTC.
            val date = ZonedDateTime.now().toEpochSecond()
            // The name is "<uid>_<epochSeconds>.zip"; for example, uid 42 at second 1000 gives
            // "42_1000.zip".
            val fileName = String.format("%d_%d.zip", uid, date)

            val countryCode = CountryConfig.getInstance().iso2
            val serverType = CountryConfig.getInstance().serverType.toString()
            // The upload area code comes from the country's two-letter ISO code combined with the
            // server type's enum name.
            val areaCode = ZipUtil.getAreaCode(countryCode, serverType)

            NetworkController.getInstance().getUploadHostInfo(uid, fileName, areaCode, false, object : GetUploadHostInfoCallback.GetUploadHostInfoListener {
                override fun onSuccess(hostInfo: HostInfo) {
                    NetworkController.getInstance().uploadZipToServer(hostInfo, zip.file, false, object : UploadZipToServerCallback.UploadZipToServerListener {
                        override fun onSuccess() {
                            // Writing "0" turns off the silent-upload flag before the event is
                            // cleared.
                            saveUploadSilentLogConfig(false)
                            ApiLotUtil.deleteUploadSilentLogEvent()

                            if (!BuildConfig.IS_CHINA) {
                                // The default "-1" means no log-sheet index has been stored, and
                                // in that case the update call below is skipped.
                                val index: Int = Integer.parseInt(
                                    configurationService.getConfig(
                                        context.getString(R.string.config_section_log_sheets),
                                        context.getString(R.string.config_name_log_sheets_index),
                                        "-1"
                                    )
                                )
                                if (index != -1) {
                                    Logger.appendLog(LoggerType.Debug, "LogSheets", "upload log sheets success index: $index")
                                    NetworkController.getInstance().updateLogSheets(index)
                                }
                            }
                        }

                        override fun onFailed(errorMsg: String) {
                            // On failure the event is still deleted, but the stored flag is left
                            // as it was.
                            ApiLotUtil.deleteUploadSilentLogEvent()
                        }
                    })
                }
            })
        }
    }
}
