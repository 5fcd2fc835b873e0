/*
 * Runs the app-update flow on two paths. On the first, a server call decides whether an update is
 * mandatory, then Play Core's in-app update API shows a dialog and starts an immediate update. On
 * the second, an APK is downloaded through DownloadService, the unknown-sources install permission
 * is requested if missing, and the file is handed to the system installer. The update flow and the
 * settings screen both report back through the activity's onActivityResult under the request code
 * the caller passes in.
 */
package com.belmerix.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import androidx.core.content.FileProvider
import com.belmerix.R
import com.belmerix.downloadlibrary.DownloadService
import com.belmerix.downloadlibrary.IUrlParser
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.version.CheckAppVersionForNationalCallback
import com.belmerix.utils.dialog.SubTitleDialog
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.io.File
import java.util.Locale
import kotlin.Unit

object AppVersionUtils {

    val TAG = javaClass.simpleName

    /**
     * Sends a fixed version string to the server check, then runs the Play Store check either way.
     * A failed server call falls back to an optional update rather than skipping the check.
     */
    fun checkAppVersion(activity: Activity, requestCode: Int) {
        NetworkController.getInstance().checkAppVersionForNational("2.0.60.8",
            object : CheckAppVersionForNationalCallback.Listener {
                override fun onSuccess(enforceUpdate: Boolean) {
                    checkPlayStoreAppVersion(activity, requestCode, enforceUpdate)
                }

                override fun onFail() {
                    checkPlayStoreAppVersion(activity, requestCode, false)
                }
            })
    }

    fun checkPlayStoreAppVersion(
        activity: Activity,
        requestCode: Int,
        enforceUpdate: Boolean
    ) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdatedInfoTask = appUpdateManager.appUpdateInfo
        // Only the success listener is attached, and nothing is shown unless Play reports an
        // available update that also allows the IMMEDIATE type.
        appUpdatedInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                showAppUpdateDialog(activity, enforceUpdate) {
                    try {
                        // Runs only when the user taps the dialog's update button, and the result
                        // reaches onActivityResult under requestCode.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            requestCode
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, "checkAppVersion: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Unlike the overload above, this only fires the China version check and acts on no answer
     * itself.
     */
    fun checkAppVersion(networkController: NetworkController, version: String) {
        networkController.checkAppVersionForChina(version)
    }

    fun showAppUpdateDialog(
        activity: Activity, enforceUpdate: Boolean, block: () -> Unit
    ) {
        if (activity.isFinishing) return
        val subTitleDialogBuilder = SubTitleDialog.Builder(activity)
            .setTitle(R.string.version_update)
            .setCancelable(false)
            .setMessage(R.string.update_message, Gravity.CENTER)
            .setPositiveButton(R.string.update) { _, _ ->
                block()
            }
        // The dialog can't be cancelled, so under an enforced update the update button is the only
        // way out; otherwise "not now" just dismisses it.
        if (!enforceUpdate) subTitleDialogBuilder.setNegativeButton(R.string.not_now, null)
        subTitleDialogBuilder.show()
    }

    fun downloadAPK(
        context: Context,
        version: String,
        downloadLink: String,
        onDownloadSuccess: (File) -> Unit,
        onDownloadFail: (Int) -> Unit,
        onDownloadProgress: (Int) -> Unit
    ) {
        // The URL parser always returns downloadLink, and the file name embeds the version:
        // "2.1.0" gives "rightest-care-2.1.0.apk".
        DownloadService.init(object : IUrlParser {
            override fun getUrl(): String {
                return downloadLink
            }
        }, String.format(Locale.getDefault(), "rightest-care-%s.apk", version))
        DownloadService.setOnDownloadSuccess {
            onDownloadSuccess(DownloadService.queryApk())
        }
        DownloadService.setOnDownloadFail {
            onDownloadFail(it)
        }
        DownloadService.setOnProgress { downloadSofar, total ->
            val progressPercent = ((downloadSofar.toDouble() / total.toDouble()) * 100).toInt()
            // Percentage is truncated, so 512 of 2048 gives 25. It is posted to the main looper so
            // onDownloadProgress runs on the UI thread, whatever thread reports progress.
            val uiHandler = Handler(Looper.getMainLooper())
            uiHandler.post { onDownloadProgress(progressPercent) }
        }
        DownloadService.startDownload(
            context,
            "",
            "",
            DownloadService.NotificationVisibility.HIDDEN
        )
    }

    fun hasInstallPermission(packageManager: PackageManager) =
        packageManager.canRequestPackageInstalls()

    fun openInstallPermissionDialog(activity: Activity, requestCode: Int) {
        if (activity.isFinishing) return
        // Non-cancelable with only a settings button, so the user is sent to settings; on return,
        // hasInstallPermission can be checked again in onActivityResult.
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(activity.getString(R.string.open_install_permission_title))
            .setMessage(activity.getString(R.string.open_install_permission_context))
            .setPositiveButton(activity.getString(R.string.setting)) { _, _ ->
                openInstallPermissionSetting(activity, requestCode)
            }.show()
    }

    private fun openInstallPermissionSetting(activity: Activity, requestCode: Int) {
        // The package: URI opens the unknown-sources toggle for this app rather than a general
        // list.
        val intentAppInfo = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}")
        )
        activity.startActivityForResult(intentAppInfo, requestCode)
    }

    fun installAPK(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile =
            DownloadService.queryDownloadedApk(activity)
        // The read grant lets the installer open the content URI. The authority must match a
        // FileProvider declared as "<package>.fileprovider", or getUriForFile throws.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            FileProvider.getUriForFile(
                activity, "${activity.packageName}.fileprovider", apkFile
            ), "application/vnd.android.package-archive"
        )
        activity.startActivity(intent)
    }
}
