/*
 * Converts a plain database file into an encrypted copy under a new name and removes the original.
 * The plain file is opened and an encrypted temp file in the cache directory is attached.
 * sqlcipher_export then copies the data into the temp file, and the version number is carried over
 * before the temp file is renamed. A missing original makes this a no-op.
 */
package com.belmerix.gp920beta.utilities

import android.content.Context

import java.io.File
import java.io.IOException

import net.zetetic.database.sqlcipher.SQLiteDatabase

object DBEncryptUtil {
    @Throws(IOException::class)
    fun encryptRawDatabase(context: Context, DATABASE_NAME_ORIGIN: String, DATABASE_NAME_ENCRYPT: String) {
        val databaseFile = context.getDatabasePath(DATABASE_NAME_ORIGIN)
        val databaseFileEncrypt = context.getDatabasePath(DATABASE_NAME_ENCRYPT)
        if (databaseFile.exists()) {
            val tempFile = File.createTempFile("sqlcipherutils", "tmp", context.cacheDir)
            val database = SQLiteDatabase.openDatabase(databaseFile.absolutePath, "", null, SQLiteDatabase.OPEN_READWRITE, null)
            try {
                var sql: String? = String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", tempFile.absolutePath, "DATABASE_KEY_PLACEHOLDER")
                database.rawExecSQL(sql)
                sql = "SELECT sqlcipher_export('encrypted')"
                database.rawExecSQL(sql)
                sql = "DETACH DATABASE encrypted;"
                database.rawExecSQL(sql)
            } catch (e: Exception) {
                database.close()
                tempFile.delete()
                throw e
            }
            // The version is read before closing and set on the encrypted copy so both files
            // report the same version.
            val version: Int = database.version
            database.close()
            val encryptedDatabase = SQLiteDatabase.openDatabase(tempFile.absolutePath, "DATABASE_KEY_PLACEHOLDER", null, SQLiteDatabase.OPEN_READWRITE, null)
            encryptedDatabase.version = version
            encryptedDatabase.close()
            databaseFile.delete()
            tempFile.renameTo(databaseFileEncrypt)
        }
    }
}
