/*
 * Handles the host-info reply for a log upload. On success it uploads the zip through the
 * fragment's network controller. Whether the upload succeeds or fails, the local zip file is
 * deleted, and a short toast reporting the outcome is posted to the main thread.
 */
package com.belmerix.ui.module.meFragment

import android.util.Log
import android.widget.Toast
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.callbacks.GetUploadHostInfoCallback
import com.belmerix.gp920beta.networks.callbacks.UploadZipToServerCallback
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.ui.module.juBao.model.HostInfo
import net.lingala.zip4j.ZipFile

class UploadLogHostInfoListener(
    private val fragment: MeFragment,
    private val zip: ZipFile,
    private val appExecutors: AppExecutors
) : GetUploadHostInfoCallback.GetUploadHostInfoListener {

    override fun onSuccess(hostInfo: HostInfo) {
        fragment.networkController.uploadZipToServer(
            hostInfo, zip.file, true,
            object : UploadZipToServerCallback.UploadZipToServerListener {
                override fun onSuccess() {
                    // The zip is deleted on both success and failure, so each upload attempt needs
                    // a freshly built archive.
                    zip.file.delete()

                    appExecutors.mainThread().execute {
                        // If the fragment has no context, for example after detaching, the elvis
                        // return skips the toast instead of passing a null context.
                        Toast.makeText(fragment.context ?: return@execute, "Upload success!", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailed(errorMsg: String) {
                    zip.file.delete()

                    // The error is logged under FeedbackActivity's tag before the failure toast is
                    // posted.
                    Log.d(FeedbackActivity.TAG, "onFailed: $errorMsg")

                    appExecutors.mainThread().execute {
                        Toast.makeText(
                            fragment.context ?: return@execute,
                            "Upload failed, errMsg = $errorMsg",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

}
