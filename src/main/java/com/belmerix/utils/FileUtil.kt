/*
 * Provides file helpers: lazily built lists of the files in the log directory and in the directory
 * holding the encrypted database, plus a reader that returns a raw resource's whole text decoded
 * as UTF-8. Each list is built on first access and kept for the rest of the process, so files
 * created later are not included.
 */
package com.belmerix.utils

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.utilities.FilePath
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

object FileUtil {

    val logFiles by lazy {
        val files = arrayListOf<File>()
        val filePath = FilePath(GP920Application.getInstance())
        File(filePath.logDirectory).listFiles { pathname ->
            files.add(pathname)
        }
        files
    }

    val databaseFiles by lazy {
        val files = arrayListOf<File>()
        // When the database path has no parent, the list stays empty.
        val databasePath = GP920Application.getInstance().getDatabasePath("gp920_encrypt.db").parent
        databasePath?.let {
            File(it).listFiles { pathname ->
                files.add(pathname)
            }
        }
        files
    }

    /**
     * Reads 1024 characters at a time into a StringWriter until read returns -1. On IOException
     * the stack trace is printed and whatever text was read so far is returned.
     */
    fun getFileText(context: Context, rawRes: Int): String {
        val writer: Writer = StringWriter()
        val buffer = CharArray(1024)
        val stream = context.resources.openRawResource(rawRes)
        try {
            val reader: Reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            var n: Int
            while (reader.read(buffer).also { charRead -> n = charRead } != -1) {
                writer.write(buffer, 0, n)
            }
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return writer.toString()
    }
}
