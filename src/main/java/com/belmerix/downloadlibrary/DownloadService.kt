/*
 * Runs a single HTTP download on a background thread from a started Service. It writes to a
 * temporary .part file next to the target and renames that file when the transfer completes.
 * Configuration and callbacks live in the companion object, so they are shared process-wide and
 * must be set through init and the setters before startDownload sends the start intent.
 * onStartCommand reads the URL from the parser, turns away a start while a download runs, and
 * hands off to download, whose result code picks the success or failure callback. An optional
 * low-importance notification mirrors progress and is cancelled once the transfer ends.
 */
package com.belmerix.downloadlibrary

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads one APK over HTTP(S) into the app's external "Download" files folder (or its files
 * folder when there is no external storage) and reports progress, success (the file) or failure
 * (the HTTP status, or -1 for an I/O error) through the callbacks set on the companion.
 *
 * Usage: init(urlParser, fileName), set the callbacks, then startDownload(context, title,
 * description, visibility). queryApk()/queryDownloadedApk(context) return the target file.
 */
class DownloadService : Service() {

    enum class NotificationVisibility {
        /** No notification while downloading. */
        HIDDEN,
        /** A progress notification while downloading. */
        VISIBLE
    }

    companion object {
        private const val TAG = "DownloadService"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DESCRIPTION = "description"
        private const val EXTRA_VISIBILITY = "visibility"
        private const val CHANNEL_ID = "download_service"
        /**
         * The one id shared by showProgress and cancelNotification, so each update replaces the
         * previous notification and a single cancel clears it.
         */
        private const val NOTIFICATION_ID = 0x4150
        /**
         * Progress is reported once per read of up to 8192 bytes, so a 1,048,576-byte file
         * produces at least 128 progress calls.
         */
        private const val BUFFER_SIZE = 8 * 1024
        /**
         * Applied both to connecting and to each read, so a stream that stalls for 30 seconds
         * throws and the download ends with -1.
         */
        private const val TIMEOUT_MS = 30_000

        private var urlParser: IUrlParser? = null
        private var fileName: String = "download.apk"
        /**
         * Reassigned on every startDownload and otherwise filled only when empty, so a fileName
         * changed by init takes effect at the next startDownload.
         */
        private var apkFile: File? = null

        /**
         * Shared between the worker thread, which clears it, and onStartCommand on the main
         * thread; volatile makes the cleared value visible there.
         */
        @Volatile
        private var isDownloading = false

        /**
         * All three callbacks run on the download thread, not the main thread, so listeners that
         * touch views must post back themselves.
         */
        private var onDownloadSuccess: (() -> Unit)? = null
        private var onDownloadFail: ((Int) -> Unit)? = null
        private var onProgress: ((Long, Long) -> Unit)? = null

        fun init(parser: IUrlParser, fileName: String) {
            urlParser = parser
            this.fileName = fileName
        }

        fun setOnDownloadSuccess(listener: () -> Unit) {
            onDownloadSuccess = listener
        }

        fun setOnDownloadFail(listener: (Int) -> Unit) {
            onDownloadFail = listener
        }

        fun setOnProgress(listener: (downloadSofar: Long, total: Long) -> Unit) {
            onProgress = listener
        }

        fun startDownload(
            context: Context,
            title: String,
            description: String,
            visibility: NotificationVisibility
        ) {
            // Fixes the target path before the service runs, so queryApk can return it while the
            // download is still in progress.
            apkFile = targetFile(context)
            val intent = Intent(context, DownloadService::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DESCRIPTION, description)
                .putExtra(EXTRA_VISIBILITY, visibility.name)
            context.startService(intent)
        }

        /**
         * The file of the last started download (set by startDownload).
         */
        fun queryApk(): File = apkFile ?: File(fileName)

        /**
         * The downloaded APK's file for the name given to init.
         */
        fun queryDownloadedApk(context: Context): File = apkFile ?: targetFile(context)

        private fun targetFile(context: Context): File {
            // getExternalFilesDir returns null when external storage is unavailable, and internal
            // files are used instead.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
            // If the folder still cannot be created, the write in download throws and the result
            // is -1.
            if (!dir.exists()) dir.mkdirs()
            return File(dir, fileName)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @Volatile
    private var lastStartId = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // stopSelf(id) stops the service only when id matches the newest start. Keeping the latest
        // id lets an extra start during a download leave the service alive until that download
        // ends, and then the worker's final stopSelf stops it.
        lastStartId = startId
        val url = urlParser?.getUrl()
        // A missing URL reports -1. A start during a running download is ignored without a
        // callback and leaves the service running. A missing URL while a download runs reports -1
        // but does not stop the service.
        if (url.isNullOrEmpty() || isDownloading) {
            if (url.isNullOrEmpty()) onDownloadFail?.invoke(-1)
            if (!isDownloading) stopSelf(startId)
            return START_NOT_STICKY
        }
        val title = intent?.getStringExtra(EXTRA_TITLE).orEmpty()
        val description = intent?.getStringExtra(EXTRA_DESCRIPTION).orEmpty()
        // A missing or unknown visibility extra counts as hidden.
        val visible = intent?.getStringExtra(EXTRA_VISIBILITY) == NotificationVisibility.VISIBLE.name
        // Covers a service started directly, without startDownload, by computing and storing the
        // target here.
        val target = apkFile ?: targetFile(this).also { apkFile = it }
        // Set before the thread starts, so a second start arriving before the thread runs is
        // already turned away.
        isDownloading = true
        thread(name = TAG) {
            val code = download(url, target) { sofar, total ->
                onProgress?.invoke(sofar, total)
                if (visible) showProgress(title, description, sofar, total)
            }
            isDownloading = false
            if (visible) cancelNotification()
            if (code == HttpURLConnection.HTTP_OK) {
                onDownloadSuccess?.invoke()
            } else {
                onDownloadFail?.invoke(code)
            }
            stopSelf(lastStartId)
        }
        return START_NOT_STICKY
    }

    /**
     * Returns 200 on success, the HTTP status on an HTTP error, -1 on an I/O error.
     */
    private fun download(url: String, target: File, progress: (Long, Long) -> Unit): Int {
        var connection: HttpURLConnection? = null
        // Writes go to the target name plus .part, for example app.apk.part. A transfer that fails
        // while reading therefore leaves whatever file had the target name untouched.
        val partFile = File(target.parentFile, target.name + ".part")
        try {
            // A non-HTTP URL yields another connection type whose cast throws, and a malformed URL
            // throws too; both end in -1.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            // Reading responseCode sends the request. Any status but 200, including 206 or a
            // redirect that was not followed, is returned as the failure code.
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "download failed: HTTP $status")
                return status
            }
            // -1 when the server sends no length; progress then reports sofar as the total.
            val total = connection.contentLengthLong
            var sofar = 0L
            connection.inputStream.use { input ->
                FileOutputStream(partFile).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        sofar += read
                        // For example, after three 8192-byte reads of a 40960-byte file the call
                        // is (24576, 40960); with no length it is (24576, 24576).
                        progress(sofar, if (total > 0) total else sofar)
                        read = input.read(buffer)
                    }
                }
            }
            // Clears any earlier file so the rename has a free destination.
            if (target.exists()) target.delete()
            // renameTo returns false rather than throwing; copying is the fallback, and the part
            // file is removed either way.
            if (!partFile.renameTo(target)) {
                partFile.copyTo(target, overwrite = true)
                partFile.delete()
            }
            return HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            Log.d(TAG, "download failed: ${e.message}")
            partFile.delete()
            return -1
        } finally {
            connection?.disconnect()
        }
    }

    private fun notificationManager(): NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun showProgress(title: String, description: String, sofar: Long, total: Long) {
        val manager = notificationManager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not add a second channel, so this runs
            // on every update without piling up channels.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW)
            )
        }
        // 2,500,000 of 10,000,000 bytes gives 25; multiplying before dividing keeps the integer
        // result from rounding to 0. With no positive total the bar is shown as indeterminate
        // instead.
        val percent = if (total > 0) (sofar * 100 / total).toInt() else 0
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setContentText(description)
            .setOnlyAlertOnce(true)
            .setProgress(100, percent, total <= 0)
            .build()
        // setOnlyAlertOnce keeps the repeated updates from alerting again.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private fun cancelNotification() {
        notificationManager().cancel(NOTIFICATION_ID)
    }
}
