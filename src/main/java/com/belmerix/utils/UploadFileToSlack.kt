/*
 * A Thread that zips today's API log file for the current user and posts it to Slack through
 * NetworkController. Before posting, it builds a multi-line comment with the platform, time, API
 * domain, uid, country, phone area codes and the caller's message. The comment is URL-encoded, and
 * the upload happens only when the device reports connectivity.
 */
package com.belmerix.utils

import android.content.Context
import android.net.Uri

import com.belmerix.GP920Application
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Nothing runs until start() is called; run() then does file and network work on this thread.
 */
class UploadFileToSlack(private val context: Context, private val message: String) : Thread() {
    private val profile: Profile by lazy {
        Profile.getInstance(context) }

    private val countryConfig: CountryConfig by lazy {
        CountryConfig.getInstance() }

    override fun run() {
        val now = ZonedDateTime.now()
        val logFiles = java.util.ArrayList<File>()
        val sdf = DateTimeFormatter.ofPattern("yyyyMMdd").format(now)
        // Only the file dated with today's yyyyMMdd in the default zone is included, so earlier
        // days' logs are not sent.
        val logFile = File(FilePath(GP920Application.getInstance()).getLogDirectory() + File.separator + "APILog_" + profile.getUid() + "-" + sdf + ".txt")
        logFiles.add(logFile)
        val zipPath = "GP920 API_LOG " + profile.getUid() + "_" + sdf + ".zip"
        val zip = ZipUtil.zip(zipPath, logFiles)
        val time = now.format(
                DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS"))
        val baseUrl = CountryConfig.getInstance().getApiDomain()
        val uid = profile.getUid()
        val country = countryConfig.country.name
        val phone = countryConfig.country.areaCodes
        // trimMargin removes the indentation up to each "|", which leaves one "Label: value" line
        // per field.
        val initialComment = """
            |Platform: Android
            |Time (UTC + 8): $time
            |Base URL: $baseUrl
            |UID: $uid
            |Country: $country
            |Phone Area Code: $phone
            |Description: $message
        """.trimMargin()
        // When encoding throws, encodeMessage stays null and the raw comment is sent instead.
        var encodeMessage: String? = null
        try {
            encodeMessage = URLEncoder.encode(initialComment, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } finally {
            // Because this runs in finally, the upload is attempted whether or not encoding
            // succeeded; with no connectivity the thread ends without uploading and without
            // reporting anything.
            if (NetworkUtil.getConnectivityEnable(context)) {
                NetworkController.getInstance().uploadFileToSlack(ImageUtility(context).getMimeType(Uri.fromFile(zip.getFile())), zip.getFile(), encodeMessage ?: initialComment)
            }
        }
    }

}
