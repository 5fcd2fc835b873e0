/*
 * Decodes the last path segment of a URI from URL-safe Base64 to UTF-8 text, prefixes it with the
 * URI host to form a new URI, and logs the result.
 */
package com.belmerix.utils

import android.net.Uri
import android.util.Base64
import java.nio.charset.StandardCharsets

object DecodeUtils {

    fun uriStoreCode(tag: String, uri: Uri): Uri {
        val decode = Base64.decode(uri.lastPathSegment, Base64.URL_SAFE)
        val text = String(decode, StandardCharsets.UTF_8)
        val result = Uri.parse(uri.host + text)
        Logger.appendLog(
            LoggerType.Debug,
            tag,
            "Decode StoreCode result = $result"
        )
        return result
    }

}
