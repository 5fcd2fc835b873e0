/*
 * Reads content behind a Uri through the Context's ContentResolver, either as raw bytes or as a
 * file extension derived from its MIME type. A null Uri gives null bytes or an empty type.
 */
package com.belmerix.einstein_service.cs.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

internal object EFileUtils {

    private const val TAG = "EFileUtils"

    /**
     * Loads the whole stream into memory and closes it through use; returns null when the Uri is
     * null or the resolver opens no stream.
     */
    internal fun getFileByteArray(context: Context, imageUri: Uri?): ByteArray? {
        return imageUri?.let {
            context.contentResolver.openInputStream(imageUri)?.use { stream -> stream.readBytes() }
        }
    }

    /**
     * Maps the resolver's MIME type to an extension, so "image/png" yields "png"; an unknown type
     * or a null Uri yields "", which is still logged.
     */
    internal fun getFileUriType(context: Context, imageUri: Uri?): String {
        return (imageUri?.let {
            val imageType = context.contentResolver.getType(it)
            MimeTypeMap.getSingleton().getExtensionFromMimeType(imageType)
        } ?: "")
            .also {
                Logger.sendLog(
                    TAG,
                    "image type = $it"
                )
            }
    }

}
