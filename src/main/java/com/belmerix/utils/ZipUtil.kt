/*
 * Builds a nested report archive. getZipFile gathers user, device and meter details into UserInfo
 * and writes it as user_info.json. It zips the log and database files into a password-protected
 * inner archive, then packs the JSON and that archive into an outer unencrypted one. The two inner
 * files are then deleted, so only the outer archive remains. All archives go to the backup
 * directory through zip, which UploadLogToSlack also calls directly without a password.
 */
package com.belmerix.utils

import android.content.Context
import android.os.Build
import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.juBao.model.BeforeZipUserInfoData
import com.belmerix.ui.module.juBao.model.UserInfo
import com.google.gson.Gson
import java.io.File
import java.time.ZonedDateTime
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod

object ZipUtil {
    fun getZipFile(context: Context, beforeZipUserInfoData: BeforeZipUserInfoData): ZipFile {
        val userInfo = generateUserInfo(context, beforeZipUserInfoData)
        return generateLogFiles(context, userInfo)
    }

    private fun generateUserInfo(context: Context, beforeZipUserInfoData: BeforeZipUserInfoData): UserInfo {
        val profile = Profile.getInstance(context)
        val countryConfig = CountryConfig.getInstance()
        val androidVersion = "Android ${Build.VERSION.RELEASE}"
        val phoneModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        // The version here is this fixed literal, unlike UploadLogToSlack, which reads
        // versionName.
        val appVersion = "2.0.60.8"
        val cloudMeters = MeterDAO(context).allMeters
        val meters = ArrayList<UserInfo.Meter>()
        cloudMeters.forEach {
            val serialNumber = it.serialNumber
            val meterModel = it.meterModel
            val firmwareVersion = it.firmwareVersion
            meters.add(UserInfo.Meter(serialNumber, meterModel, firmwareVersion))
        }
        val iso2 = countryConfig.iso2
        // serverType.toString() gives the enum constant's name, for example "CHINA_STAGE".
        val areaCode = getAreaCode(iso2, countryConfig.serverType.toString())
        val mail = Profile.getInstance(context).account
        val countryCode = countryConfig.country.dialCode.toString()
        val memberId = profile.uid.toString()

        return UserInfo(
            memberId,
            androidVersion,
            phoneModel,
            appVersion,
            meters,
            beforeZipUserInfoData.description,
            areaCode,
            mail,
            countryCode,
            beforeZipUserInfoData.contactMe,
            beforeZipUserInfoData.email,
            beforeZipUserInfoData.oldAccount,
            beforeZipUserInfoData.newAccount,
            beforeZipUserInfoData.utcTime,
            beforeZipUserInfoData.baseUrl,
            beforeZipUserInfoData.countryName,
            beforeZipUserInfoData.platform,
            beforeZipUserInfoData.functionModule.type
        )
    }

    /**
     * The developer flag wins: a missing database manager or service counts as false. Next, "TW"
     * and "CN" are returned as they are. Anything else drops the underscores from the server name,
     * so "CHINA_STAGE" becomes "CHINASTAGE" and "TOKYO" stays "TOKYO".
     */
    fun getAreaCode(ios2: String, serverType: String): String {
        val isDeveloper = GP920Application.getSqLiteDatabaseManager()
            ?.provideConfigurationService()
            ?.isDeveloper ?: false
        return if (isDeveloper) {
            "TOKYOSTAGE"
        } else if (ios2 == "TW") {
            ios2
        } else if (ios2 == "CN") {
            ios2
        } else {
            serverType.replace("_", "")
        }
    }

    private fun generateLogFiles(context: Context, userInfo: UserInfo): ZipFile {
        val profile = Profile.getInstance(context)
        // Each call overwrites the same user_info.json, and createZipFile deletes it after
        // packing.
        val file = File(FilePath(context).backupDirectory + File.separator + "user_info.json")
        val string = Gson().toJson(userInfo)
        file.writeText(string)
        val dateTime = ZonedDateTime.now().toEpochSecond()
        // Epoch seconds give second-level names here, unlike the millisecond stamp in
        // UploadLogToSlack.
        val destinationFileBackupName = "GP920_Log_${profile.uid}_$dateTime.zip"
        val logFiles = mutableListOf<File>().apply {
            addAll(FileUtil.logFiles)
            addAll(FileUtil.databaseFiles)
        }
        // The non-empty password makes zip switch its entries to AES encryption.
        val logZipFile = ZipUtil.zip(destinationFileBackupName, logFiles, "ZIP_PASSWORD")
        val fileList = arrayListOf<File>()
        fileList.add(file)
        fileList.add(logZipFile.file)
        return createZipFile(profile, fileList)
    }

    private fun createZipFile(
        profile: Profile,
        files: MutableList<File>
    ): ZipFile {
        val dateTime = ZonedDateTime.now().toEpochSecond()
        // The outer name lacks the GP920_Log_ prefix, so it reads <uid>_<epochSeconds>.zip.
        val destinationFileBackupName = "${profile.uid}_$dateTime.zip"
        val zipFileResult = ZipUtil.zip(
            destinationFileBackupName, mutableListOf<File>().apply {
                addAll(files)
            })
        // remove used files
        files.forEach {
            it.delete()
        }
        return zipFileResult
    }

    /**
     * Source files that do not exist are skipped without error. An empty password leaves entries
     * unencrypted, and the parameters are built only when the first existing file is added.
     */
    fun zip(zipName: String, files: List<File>, password: String = ""): ZipFile {
        val zipParameters by lazy {
            ZipParameters().apply {
                if (password.isNotEmpty()) {
                    isEncryptFiles = true
                    encryptionMethod = EncryptionMethod.AES
                }
            }
        }
        val destinationZipFile =
            File(FilePath(GP920Application.getInstance()).backupDirectory + File.separator + zipName)
        val zipFileResult: ZipFile = ZipFile(destinationZipFile, password.toCharArray())
        files.forEach {
            if (it.exists()) zipFileResult.addFile(
                it,
                zipParameters
            )
        }
        return zipFileResult
    }
}
