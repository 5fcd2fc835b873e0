/*
 * Writes app log entries to per-type, per-day text files and manages the log folder. appendLog
 * echoes each entry to Logcat, appends it with a timestamp header to a file in FilePath's log
 * directory, and forwards it to CrashlyticsPackage. checkExpiredFile moves old API logs into the
 * log folder, then deletes files whose name date is not recent. The file naming in appendLog and
 * the parsing in deleteExpiredFile must therefore stay in step.
 */
package com.belmerix.utils

import android.content.Context
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Locale

object Logger {

    private const val TAG = "Logger"

    fun appendLog(loggerType: LoggerType, tag: String, text: String?) {
        var text = text
        // Null or blank text is stored as the word "null", so each entry still has a body.
        if (text.isNullOrBlank()) {
            text = "null"
        }
        logD(text, loggerType.name)
        val dateTime = DateFormatTools.getCustomDateFormat(
            DateFormatTools.getCurrentDateTime(),
            "yyyyMMddHHmmss",
            "yyyyMMdd"
        )

        // Files are named <prefix>_<tag or uid>-<yyyyMMdd>.txt. Bluetooth and API logs use the
        // profile uid in place of the tag, so all tags of those types share one file per day.
        val fileName = when (loggerType) {
            LoggerType.Debug -> "Debug_$tag-$dateTime.txt"
            LoggerType.WebView -> "WebViewLog_$tag-$dateTime.txt"
            LoggerType.AppVersion -> "AppVersion_$tag-$dateTime.txt"
            LoggerType.BLUETOOTH -> "BluetoothLog_${
                Profile.getInstance(GP920Application.getInstance())
                    .getUid()
            }-$dateTime.txt"
            LoggerType.API -> "APILog_${
                Profile.getInstance(GP920Application.getInstance())
                    .getUid()
            }-$dateTime.txt"
        }

        val logDirectory = FilePath(GP920Application.getInstance()).getLogDirectory()
        val inFile = File(logDirectory, fileName)
        // A failed createNewFile is only printed, and the FileWriter below still tries to open the
        // file.
        if (!inFile.exists()) {
            val dir = File(logDirectory)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            try {
                inFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            // The file is opened in append mode, so entries for the same file and day accumulate.
            // The writer is closed in finally even when append throws.
            val buf = BufferedWriter(FileWriter(inFile, true))
            try {
                buf.append(getLogText(tag, text))
                buf.newLine()
            } finally {
                buf.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        CrashlyticsPackage.logD(tag, text)
    }

    /**
     * Folders that do not exist are skipped, and the folders themselves are kept.
     */
    fun logOutClearUserFile(context: Context) {
        val logDir = File(FilePath(context).getLogDirectory())
        val avatarDir = File(FilePath(context).getAvatarDirectory())
        val iconsDir = File(FilePath(context).getIconsDirectory())

        if (logDir.exists()) {
            clearUserFile(logDir)
        }
        if (avatarDir.exists()) {
            clearUserFile(avatarDir)
        }
        if (iconsDir.exists()) {
            clearUserFile(iconsDir)
        }
    }

    private fun getLogText(tag: String, text: String): String {
        val originDateTime = DateFormatTools.getCurrentDateTime()
        val dateTime = DateFormatTools.getCustomDateFormat(
            originDateTime,
            "yyyyMMddHHmmss",
            "yyyy/MM/dd HH:mm:ss"
        )

        // Takes the remainder of the epoch milliseconds, zero-padded to three digits, so 7 becomes
        // "007".
        val millisecond = String.format(Locale.ENGLISH, "%03d", (DateFormatTools.getCurrentTimeInMillis() % 1000))
        // The returned text ends with its own newline, and appendLog then calls newLine(), which
        // leaves a blank line between entries.
        return "［ $dateTime.$millisecond\t$tag ］\n$text\n"
    }

    fun checkExpiredFile(context: Context) {
        // Move the logs from the old API log folder into the log folder, then delete the old folder.
        checkOldLogFile(context)

        // Check and delete files that has been expired.
        val logDir = File(FilePath(context).getLogDirectory())
        // Runs after the migration, so moved files are included in the expiry pass.
        if (logDir.exists()) {
            deleteExpiredFile(logDir)
        }
    }

    private fun checkOldLogFile(context: Context) {
        val riteOutPath = FilePath(context).getApiLogDirectory()
        val oldFolderDir = File(riteOutPath)
        if (oldFolderDir.exists()) {
            oldFolderDir.listFiles().forEach {
                val isMoveSuccess =
                    it.renameTo(File("${FilePath(context).getLogDirectory()}${it.name}"))
                if (isMoveSuccess) {
                    Log.d(TAG, "checkOldLogFile: Move Success")
                } else {
                    Log.d(TAG, "checkOldLogFile: Move Fail")
                }
            }
            //Delete old dir
            if (oldFolderDir.delete()) {
                Log.d(TAG, "checkOldLogFile: Delete Old Dir Success")
            } else {
                Log.d(TAG, "checkOldLogFile: Delete Old Dir Fail")
            }
        }
    }

    private fun deleteExpiredFile(logDir: File) {
        val dateList: MutableList<String> = mutableListOf()
        // Builds 14 date strings from getUTCDateStringPeriod(0) through (13). A file survives only
        // if its name date is one of them.
        for (index in 0 until 14) {
            dateList.add(DateFormatTools.getUTCDateStringPeriod(index))
        }

        val fileList = logDir.listFiles()

        val arrayFileList = fileList.toMutableList()
        Log.d(TAG, "deleteExpiredFile: ${arrayFileList.toTypedArray().contentToString()}")
        if (arrayFileList.size == 0) return


        arrayFileList.forEach { dataFile ->
            val fileDate =
                dataFile.name.substring(dataFile.name.indexOf("-") + 1, dataFile.name.indexOf("."))

            // The date is the text between the first '-' and the first '.', so
            // Debug_Main-<yyyyMMdd>.txt yields the yyyyMMdd part.
            if (!dateList.contains(fileDate)) {
                val isDelete = dataFile.delete()
                if (isDelete) {
                    Log.d(TAG, "${dataFile.name}\" has been deleted!")
                } else {
                    Log.d(TAG, "${dataFile.name}\" need to be delete but failed!")
                }
            } else {
                Log.d(TAG, "${dataFile.name}\" has been preserved!")
            }
        }
    }

    private fun clearUserFile(clearDir: File) {
        val fileList = clearDir.listFiles()

        val arrayFileList = fileList.toMutableList()
        Log.d(TAG, "clearUserFile: ${arrayFileList.toTypedArray().contentToString()}")
        if (arrayFileList.isEmpty()) return


        // Deletes each direct child. File.delete fails on a non-empty subfolder, and such failures
        // are only logged.
        arrayFileList.forEach { dataFile ->
            val isDelete = dataFile.delete()
            if (isDelete) {
                Log.d(TAG, "${dataFile.name}\" has been deleted!")
            } else {
                Log.d(TAG, "${dataFile.name}\" need to be delete but failed!")
            }
        }
    }
}
