/*
 * Builds diagnostic feedback archives and uploads them. generateLogFiles works on a background
 * thread: it writes the user info as JSON, zips the log and database files, and hands both files
 * to the view. zip bundles the given files into one archive and deletes the originals. uploadLog
 * first fetches host info and then uploads the archive to that host. Every result reaches the view
 * through uiHandler posts, so view callbacks run on the handler's thread.
 */
package com.belmerix.ui.module.ju_bao.feed_back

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
import com.belmerix.utils.FileUtil
import com.belmerix.utils.ZipUtil
import com.google.gson.Gson

import java.io.File
import java.time.ZonedDateTime

import net.lingala.zip4j.ZipFile

class FeedbackPresenter(
    private val view: FeedbackContract.View,
    private val profile: Profile,
    private val networkController: NetworkController,
    private val uiHandler: Handler
) : FeedbackContract.Presenter {

    /**
     * Read from profile once, on first use by generateLogFiles or zip, and then cached; uploadLog
     * reads profile.uid fresh on each call.
     */
    private val uid by lazy { profile.uid }

    override fun generateLogFiles(context: Context, userInfo: UserInfo) {
        // Writing and compressing files happen here, off the caller's thread.
        Thread {
        var userInfoFile = File(FilePath(context).backupDirectory + File.separator + "user_info.json")
        userInfoFile.writeText(Gson().toJson(userInfo))

        // The name varies only by uid and epoch second, so two calls within the same second
        // produce the same name.
        val zip = ZonedDateTime.now().toEpochSecond().let {
            "GP920_Log_${uid}_${it}.zip"
        }

        val files = mutableListOf<File>().apply {
            addAll(FileUtil.getLogFiles())
            addAll(FileUtil.getDatabaseFiles())
        }

        val targetFile = ZipUtil.zip(zip, files, "ZIP_PASSWORD_PLACEHOLDER")

        mutableListOf<File>().apply {
            add(userInfoFile)
            add(targetFile.file)
        }.also {
            // The JSON file stays outside the archive, so the view receives it as a separate file.
            uiHandler.post { view.onGenerated(it) }
        }
        }.start()
    }

    /**
     * Unlike generateLogFiles, this runs on the caller's thread.
     */
    override fun zip(files: List<File>) {
        val fileName = uid.toString() + "_" + ZonedDateTime.now().toEpochSecond() + ".zip"
        val list = mutableListOf<File>().apply { addAll(files) }
        val targetFile = ZipUtil.zip(fileName, list)

        // The inputs are deleted after zipping, so callers must not reuse the passed files.
        for (file in files) file.delete()

        uiHandler.post { view.onZipped(targetFile) }
    }

    override fun uploadLog(zip: ZipFile) {
        profile.uid.also { uid ->
            val fileName = "${uid}_${ZonedDateTime.now().toEpochSecond()}.zip"
            networkController.getUploadHostInfo(uid, fileName, object : GetUploadHostInfoCallback.GetUploadHostInfoListener {
                override fun onSuccess(hostInfo: HostInfo) {
                    networkController.uploadZipToServer(hostInfo, zip.file, object : UploadZipToServerCallback.UploadZipToServerListener {
                        override fun onSuccess() {
                            // The archive is deleted on success and on both failure paths, so a
                            // retry needs a freshly built zip.
                            zip.file.delete()
                            uiHandler.post { view.onUpload() }
                        }

                        override fun onFailed(errorMsg: String) {
                            zip.file.delete()

                            // Only upload failures are logged; host-lookup failures are not.
                            Log.d(TAG, "onFailed: $errorMsg")

                            uiHandler.post { view.onUpload(errorMsg) }
                        }

                    })
                }

                override fun onFailed(errorMsg: String) {
                    zip.file.delete()
                    uiHandler.post { view.onUpload(errorMsg) }
                }
            })
        }
    }

    companion object {
        private val TAG = FeedbackPresenter::class.java.simpleName
    }
}
