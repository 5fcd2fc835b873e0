/*
 * Sends a feedback log zip to a server in two network steps: it first asks the NetworkController
 * for upload host info for this account, then uploads the zip's file to the returned host. The
 * work starts on the IO thread through the delegated IAppExecutors, and each outcome is passed to
 * the FeedbackContract.View on the UI thread.
 */
package com.belmerix.ui.module.feedBack

import android.util.Log
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.GetUploadHostInfoCallback
import com.belmerix.gp920beta.networks.callbacks.UploadZipToServerCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.juBao.model.HostInfo
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ZipUtil
import net.lingala.zip4j.ZipFile
import java.time.ZonedDateTime

class FeedbackPresenter constructor(
    private val view: FeedbackContract.View,
    private val profile: Profile,
    private val networkController: NetworkController,
    appExecutors: IAppExecutors
) : FeedbackContract.Presenter, IAppExecutors by appExecutors {

    /**
     * Fetches an upload host for the zip, then sends it there. The local zip file is deleted after
     * either upload outcome, and when no upload host is given; the view is told in each case.
     */
    override fun uploadLog(zip: ZipFile) {
        // Runs on the IO thread so the name building and the first network request happen off the
        // UI thread; the nested callbacks below then chain the upload step after the host lookup.
        runOnIOThread {
            val accountId = profile.uid
            val currentDateTime = ZonedDateTime.now()
            val timeStamp = currentDateTime.toEpochSecond()
            // The name joins the account id and the current epoch seconds, so uid 42 at second
            // 1000 gives "42_1000.zip"; two uploads within one second would get the same name.
            val fileName = "${accountId}_${timeStamp}.zip"
            // The area code comes from the configured country's two-letter code and server type.
            val areaCode = ZipUtil.getAreaCode(
                CountryConfig.getInstance().iso2,
                CountryConfig.getInstance().serverType.toString()
            )
            networkController.getUploadHostInfo(
                accountId,
                fileName,
                areaCode,
                true,
                object : GetUploadHostInfoCallback.GetUploadHostInfoListener {
                    override fun onSuccess(hostInfo: HostInfo) {
                        networkController.uploadZipToServer(
                            hostInfo,
                            zip.file,
                            true,
                            object : UploadZipToServerCallback.UploadZipToServerListener {
                                override fun onSuccess() {
                                    zip.file.delete()
                                    // View updates are posted through runOnUiThread so the view is
                                    // only touched on the UI thread, whichever thread delivers
                                    // this callback.
                                    runOnUiThread {
                                        view.onUpload()
                                    }
                                }

                                override fun onFailed(errorMsg: String) {
                                    zip.file.delete()
                                    Log.d(FeedbackActivity.TAG, "onFailed: $errorMsg")
                                    runOnUiThread {
                                        // Failure passes the error text to onUpload, while success
                                        // calls onUpload with no argument, so the view tells the
                                        // two cases apart by the argument.
                                        view.onUpload(errorMsg)
                                    }
                                }
                            }
                        )
                    }

                    override fun onFailed(errorMsg: String) {
                        zip.file.delete()
                        runOnUiThread {
                            view.onUpload(errorMsg)
                        }
                    }
                }
            )
        }
    }
}
