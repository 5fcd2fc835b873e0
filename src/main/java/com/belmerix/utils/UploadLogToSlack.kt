/*
 * Runs on its own thread once started: it zips the app's log and database files into the backup
 * directory and builds a URL-encoded report of device, app, account and country details plus the
 * caller's description. When the device has connectivity, it hands the archive, its MIME type and
 * the report to NetworkController for the Slack upload. Each failure it detects goes through
 * setUploadLogFileError, which reports only when isNeedLogOut is set.
 */
package com.belmerix.utils

import android.content.Context
import android.net.Uri
import com.belmerix.GP920Application
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.jaredrummler.android.device.DeviceName
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class UploadLogToSlack(
    private val context: Context,
    private val message: String,
    private val isNeedLogOut: Boolean
) :
    Thread() {
    /**
     * Both lazy holders are first read inside run, so they are created on this worker thread.
     */
    private val profile by lazy { Profile.getInstance(context) }
    private val countryConfig by lazy { CountryConfig.getInstance() }
    override fun run() {
        val deviceName = DeviceName.getDeviceInfo(context)
        val uid = profile.uid
        val dateTime = ZonedDateTime.now()
        // The 17-digit stamp runs down to milliseconds, so separate uploads by one uid get
        // distinct archive names.
        val formatTime = dateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"))
        val destinationFileBackupName = "GP920_Log_${uid}_$formatTime.zip"
        val logFiles = mutableListOf<File>().apply {
            addAll(FileUtil.logFiles)
            addAll(FileUtil.databaseFiles)
        }
        val zipFileResult = ZipUtil.zip(destinationFileBackupName, logFiles)
        // The archive exists only if at least one listed file existed and was added to it.
        if (!zipFileResult.file.exists()) {
            setUploadLogFileError()
            return
        }
        val fileName = zipFileResult.file
        val strTime = dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS 0000"))
        val appVersion = GP920Application.getInstance().versionName
        val baseUrl = CountryConfig.getInstance().apiDomain
        val manufacturer = deviceName.manufacturer
        val deviceModel = deviceName.name
        val uidNumber = profile.uid
        val memBerName = profile.name
        val countryName = countryConfig.getCountry().name
        // The local message is not in scope inside its own initializer, so $message below is the
        // constructor's description.
        val message =
            """
            |Platform: Android
            |Time (UTC + 8): $strTime
            |App version: $appVersion
            |Base URL: $baseUrl
            |Device: $manufacturer $deviceModel
            |UID: $uidNumber
            |User Name: $memBerName
            |Country: $countryName
            |Description: $message
        """.trimMargin().run {
                try {
                    // Encoding turns each space into '+' and each newline into %0A, so the whole
                    // report travels as one form value.
                    URLEncoder.encode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    setUploadLogFileError()
                    // Fall back to the unencoded text and still try the upload
                    this
                }
            }

        // When offline, the zip stays in the backup directory and only the failure path runs.
        if (NetworkUtil.getConnectivityEnable(context)) {
            val mimeType = ImageUtility(context).getMimeType(Uri.fromFile(fileName))
            NetworkController.getInstance().uploadFileToSlack(mimeType, fileName, message)
        } else {
            setUploadLogFileError()
        }
    }

    private fun setUploadLogFileError() {
        // Without isNeedLogOut, every failure stays silent and no event reaches subscribers.
        if (isNeedLogOut){
            val networkEvent = NetworkEvent()
            networkEvent.setAction("com.belmerix.gp920.slack_send_fail")
            EventBus.getDefault().post(networkEvent)
        }
    }
}
