/*
 * Copies images from content URIs into a customer_service folder under the app's private files
 * directory and manages the files there. writeImgFile and createImageFile both build the folder
 * path, create it if missing, then reserve a fresh name through createUploadImgFile, which tries
 * timestamp-based names until one can be created. getFileType reads a provider's display name to
 * get an extension that callers check before copying.
 */
package com.belmerix.customerservice.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FileUtils {

    /**
     * This is appended to the absolute path of filesDir, so both slashes are needed to form a
     * nested folder path.
     */
    const val CUSTOMER_SERVICE_DIR = "/customer_service/"

    fun createDirectory(path: String) {
        val direction = File(path)
        if (direction.exists()) return
        direction.mkdirs()
    }

    fun createFile(path: String, fileName: String): File {
        val file = File(path, fileName)
        // Any existing file with this name is replaced by an empty one instead of being kept.
        if (file.exists()) file.delete()
        file.createNewFile()
        return file
    }

    @Throws(Exception::class)
    fun getFileType(context: Context, uri: Uri, selection: String? = null): String {
        return context.contentResolver
            .query(uri, null, selection, null, null)?.use { fileCursor ->
                val nameColumn = fileCursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                // Only the first row's display name is used. An empty result throws, and a null
                // cursor yields an empty string. The extension is the text after the last dot, so
                // "scan.v2.JPG" gives "JPG", and a name with no dot comes back whole.
                if (fileCursor.moveToFirst()) {
                    fileCursor.getString(nameColumn)
                        .split(".")
                        .last()
                } else {
                    throw Exception("Can not get file name and type.")
                }
            } ?: ""
    }

    @Throws(Exception::class)
    fun writeImgFile(context: Context, uri: Uri): File {
        val descriptor = context.contentResolver.openFileDescriptor(uri, "r")
        descriptor ?: throw Exception("Can not open file descriptor.")

        try {
            val folderPath = context.filesDir.absolutePath + CUSTOMER_SERVICE_DIR
            createDirectory(folderPath)

            val file = createUploadImgFile(folderPath)
            BufferedInputStream(
                FileInputStream(
                    descriptor.fileDescriptor
                )
            ).use { inputStream ->
                BufferedOutputStream(
                    FileOutputStream(
                        file
                    )
                ).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            return file
        } finally {
            // The descriptor is closed here whether the copy succeeds or throws.
            descriptor.close()
        }
    }

    private fun createUploadImgFile(folderPath: String): File {
        val baseName = getUploadImgFileName().removeSuffix(".jpg")
        var index = 0
        // The plain name is tried first, then a numeric suffix is added until createNewFile
        // reports a new file, e.g. base.jpg, then base_1.jpg, then base_2.jpg. Because
        // createNewFile only creates a file that is absent, two callers never get the same file.
        while (true) {
            val name = if (index == 0) "$baseName.jpg" else "${baseName}_$index.jpg"
            val file = File(folderPath, name)
            if (file.createNewFile()) return file
            index++
        }
    }

    private fun getUploadImgFileName(): String {
        val timestamp =
            SimpleDateFormat(
                "yyyyMMddHHmmss",
                Locale.ENGLISH
            ).format(Calendar.getInstance().time)

        // The timestamp has one-second resolution, so two images made in the same second share a
        // base name.
        return "upload_img_${timestamp}.jpg"
    }

    /**
     * Reserves an empty file with a unique name in the same folder, for a caller to fill in later.
     */
    fun createImageFile(context: Context): File {
        val folderPath = context.filesDir.absolutePath + CUSTOMER_SERVICE_DIR
        createDirectory(folderPath)
        return createUploadImgFile(folderPath)
    }

    fun removeFile(file: File) {
        if (file.exists()) file.delete()
    }
}
