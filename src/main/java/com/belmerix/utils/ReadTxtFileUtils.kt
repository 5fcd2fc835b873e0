/*
 * Reads a raw resource, looked up by name, fully into a String as UTF-8 text.
 */
package com.belmerix.utils

import android.app.Activity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets

object ReadTxtFileUtils {
    fun readFileTxtByResourceFile(activity: Activity, fileName: String): String {

        val resources = activity.resources
        // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
        // throws Resources.NotFoundException, which is not caught here.
        val ins: InputStream = resources.openRawResource(
            resources.getIdentifier(
                fileName,
                "raw", activity.packageName
            )
        )
        val writer = StringWriter()
        val buffer = CharArray(1024)
        try {
            val reader: Reader = BufferedReader(
                InputStreamReader(ins, StandardCharsets.UTF_8)
            )
            var n: Int
            // Reads up to 1024 chars at a time until read returns -1, and writes only the n chars
            // filled in each pass.
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
            ins.close()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return writer.toString()
    }
}
