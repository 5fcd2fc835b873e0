/*
 * Collects feedback data and uploads it as one zip. It writes the user info as JSON, packs the log
 * and database files into a password-protected inner zip, then wraps the JSON and that inner zip
 * in an outer zip and deletes both inputs. Next it asks the server for an upload host and sends
 * the outer zip there. Results arrive in nested network callbacks and reach the view only through
 * uiHandler. The outer zip is deleted on each of the three outcomes: upload success, upload
 * failure and host lookup failure.
 */
package com.belmerix.ui.module.feed_back

import android.content.Context
import android.os.Handler
import android.util.Log

import com.belmerix.gp920beta.networks.Callbacks.GetUploadHostInfoCallback
import com.belmerix.gp920beta.networks.Callbacks.UploadZipToServerCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.ju_bao.feed_back.model.HostInfo
import com.belmerix.ui.module.ju_bao.feed_back.model.UserInfo
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.FileUtil
import com.belmerix.utils.ZipUtil
import com.google.gson.Gson

import java.io.File
import java.time.ZonedDateTime
import java.util.ArrayList

import kotlin.io.writeText

import net.lingala.zip4j.ZipFile

class FeedbackPresenter(
    private val view: FeedbackContract.View,
    private val profile: Profile,
    private val networkController: NetworkController,
    private val uiHandler: Handler
) : FeedbackContract.Presenter {

    override fun generateLogFiles(context: Context, userInfo: UserInfo) {
        // writeText replaces any earlier contents, so each call leaves only the current user info
        // in this file.
        val userInfoFile = File("${FilePath(context).backupDirectory}${File.separator}user_info.json")
        userInfoFile.writeText(Gson().toJson(userInfo))
        // The inner name joins uid and epoch seconds: uid 42 at second 1000 gives
        // GP920_Log_42_1000.zip.
        val logZipName = "GP920_Log_${profile.uid}_${ZonedDateTime.now().toEpochSecond()}.zip"
        val allLogFiles = ArrayList<File>()
            .apply {
                addAll(FileUtil.getLogFiles())
                addAll(FileUtil.getDatabaseFiles())
            }
        // Log and database files go into a password-protected archive
        val logFile = ZipUtil.zip(logZipName, allLogFiles, "<LOG_ZIP_PASSWORD>").file
        // The outer archive holds exactly these two files, the JSON and the inner zip.
        zip(arrayListOf(userInfoFile, logFile))
    }

    private fun zip(arrayOfFiles: List<File>) {
        // The outer name has no prefix, so two calls for the same uid in the same second produce
        // the same name.
        val zipName = "${profile.uid}_${ZonedDateTime.now().toEpochSecond()}.zip"
        val zip = ZipUtil.zip(
            zipName,
            ArrayList<File>().apply { addAll(arrayOfFiles) }
        )
        // Only the inputs passed in are deleted, here the JSON and the inner zip, because the
        // outer archive now holds them. The original log and database files are left in place.
        arrayOfFiles.forEach {
            it.delete()
        }
        uploadLog(zip)
    }

    private fun uploadLog(zip: ZipFile) {
        val uid = profile.uid
        // The name sent with the host request is built again from uid and the current time.
        val zipName = "${profile.uid}_${ZonedDateTime.now().toEpochSecond()}.zip"
        networkController.getUploadHostInfo(
            uid,
            zipName,
            getAreaCode(
                CountryConfig.getInstance().iso2,
                CountryConfig.getInstance().serverType.toString()
            ),
            object : GetUploadHostInfoCallback.GetUploadHostInfoListener() {
                override fun onSuccess(hostInfo: HostInfo) {
                    // The upload starts only after a host has been returned.
                    networkController.uploadZipToServer(
                        hostInfo,
                        zip.file,
                        object : UploadZipToServerCallback.UploadZipToServerListener {
                            override fun onSuccess() {
                                zip.file.delete()
                                // Posting to uiHandler runs the view call on that handler's looper
                                // instead of the callback's thread.
                                uiHandler.post {
                                    view.onUpload()
                                }
                            }

                            override fun onFailed(errorMsg: String) {
                                zip.file.delete()
                                Log.d(FeedbackActivity.TAG, "onFailed: $errorMsg")
                                uiHandler.post {
                                    view.onUpload(errorMsg)
                                }
                            }
                        }
                    )
                }

                override fun onFailed(errorMsg: String) {
                    zip.file.delete()
                    uiHandler.post {
                        view.onUpload(errorMsg)
                    }
                }
            })
    }

    // Only TW and CN use their own code; any other country falls back to the given default
    override fun getAreaCode(ios2: String, defaultValue: String): String {
        // With ("US", "2") this returns "2". With ("TW", "2") it returns "TW".
        return when (ios2) {
            "TW" -> "TW"
            "CN" -> "CN"
            else -> defaultValue
        }
    }
}
