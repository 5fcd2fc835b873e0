/*
 * Imports an image picked through a content URI. It checks the extension of the provider's display
 * name against jpeg, jpg or png, copies the bytes into app storage through FileUtils, then
 * re-encodes the copy. Document URIs get a selection built from the last segment of the document
 * id, while other content URIs are queried without one, and any other scheme returns null.
 * compressQuality undoes EXIF rotation by rotating the pixels, then overwrites the file as a JPEG
 * at quality 70.
 */
package com.belmerix.customerservice.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object ImageUtils {

    private const val IS_MEDIA_DOCUMENT = "com.android.providers.media.documents"
    private const val IS_DOWNLOAD_DOCUMENT = "com.android.providers.downloads.documents"
    /**
     * This is evaluated once, when the object is first initialized, from the running device's API
     * level.
     */
    private val isTargetThanAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private val ALLOW_FILE_TYPE = arrayOf("jpeg", "jpg", "png")


    @Throws(Exception::class)
    fun getImage(context: Context, uri: Uri): File? {
        return when {
            DocumentsContract.isDocumentUri(context, uri) -> {
                val docID = DocumentsContract.getDocumentId(uri)
                // Keeps the part after the last colon, so "image:42" gives "42". An id with no
                // colon is used whole.
                val id = docID.split(":").last()
                // Downloads provider only accepts an _id selection from Android 10 on
                val selection = when (uri.authority) {
                    null -> ""
                    IS_MEDIA_DOCUMENT -> "_id=${id}"
                    IS_DOWNLOAD_DOCUMENT -> if (isTargetThanAndroid10) "_id=${id}" else ""
                    else -> ""
                }
                checkFileType(context, uri, selection)

                FileUtils
                    .writeImgFile(context, uri)
                    .also { file ->
                        compressQuality(file)
                    }
            }
            "content".equals(uri.scheme, true) -> {
                checkFileType(context, uri)

                FileUtils
                    .writeImgFile(context, uri)
                    .also { file ->
                        compressQuality(file)
                    }
            }
            else -> null
        }
    }

    @Throws(Exception::class)
    private fun checkFileType(context: Context, uri: Uri, selection: String = "") {
        val fileType = FileUtils.getFileType(context, uri, selection)
        // The extension is lowercased so that "PNG" or "JPG" pass. An empty result from
        // getFileType, such as one from a null cursor, fails here.
        if (!ALLOW_FILE_TYPE.contains(fileType.toLowerCase(Locale.getDefault())))
            throw Exception("It's not a image.")
    }

    fun compressQuality(file: File) {
        val oldExif = ExifInterface(file.absolutePath)
        val orientation =
            oldExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        val compressedImgBitmap = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(
                BitmapFactory.decodeFile(file.absolutePath),
                90F
            )
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(
                BitmapFactory.decodeFile(
                    file.absolutePath
                ), 180F
            )
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(
                BitmapFactory.decodeFile(file.absolutePath),
                270F
            )
            else -> BitmapFactory.decodeFile(file.absolutePath)
        }
        // FileOutputStream truncates the copy, so the original bytes are replaced by the
        // re-encoded bitmap. Decoding has already finished by this point.
        FileOutputStream(file).use { out ->
            compressedImgBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
        }
    }

    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // Applies the rotation to the whole bitmap with filtering. A 90 or 270 degree turn swaps
        // width and height in the result.
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }
}
