/*
 * Acts as the presenter for the profile screen. It reads the stored unit setting, turns the
 * Profile fields into title/value rows for the view, checks height and weight edits, and saves
 * edits to configuration storage and the server. It also drives account deletion by filling one
 * shared request and sending it. State is shared across calls: unitType must be set by reloadData
 * or updateUnit before any formatting. The update methods raise userInfoEdited, which saveProfile
 * reads and clears. The relation and follower name strings are built before
 * checkRelationAndFollows reads them.
 */
package com.belmerix.ui.module.my_profile

import android.net.Uri
import com.belmerix.R
import com.belmerix.database.data_source.IFollowerDataSource
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.showNumberByFormatLocal
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.authorization.SyncUserInfo
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.networks.Callbacks.DeleteAccountCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.my_profile.model.DeleteAccount
import com.belmerix.ui.module.my_profile.model.MyProfile
import com.belmerix.ui.resource.IResourceService
import java.io.File
import java.math.BigDecimal
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Methods such as runOnUiThread come from IAppExecutors, which is delegated to appExecutorsRun.
 */
class MyProfilePresenter(
    internal val view: MyProfileContract.View,
    private val avatars: Avatars,
    private val configurationService: ConfigurationService,
    private var profile: Profile,
    private val resourceService: IResourceService,
    private val networkController: NetworkController,
    private val phoneHelper: PhoneHelper,
    private val followDataSource: IFollowerDataSource,
    private val connectionsDAO: ConnectionsDAO,
    appExecutorsRun: IAppExecutors
) : MyProfileContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * These configuration keys are looked up from resources once, when the presenter is
     * constructed.
     */
    private var tagSection = resourceService.getString(R.string.config_section_profile)
    private var tagUnitOfMeasure = resourceService.getString(R.string.config_name_unit_of_measure)
    private var tagUserInfoJson = resourceService.getString(R.string.config_name_user_info_json)
    /**
     * In every branch here, "0" selects metric output and any other value selects feet/inches and
     * pounds; it is lateinit, so reading it before reloadData or updateUnit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unitType: String
    private var userInfoEdited = false
    private lateinit var toastMsg: String
    /**
     * Both name strings are built by appending, and nothing in this class resets them.
     */
    private var relationString = ""
    private var followString = ""
    /**
     * The presenter keeps one request object for its whole lifetime; the save methods fill its
     * fields and clearDeleteAccountData resets them.
     */
    private val dataDeleteAccount by lazy {
        DeleteAccount()
    }

    override fun reloadData() {
        unitType = configurationService.getConfig(tagSection, tagUnitOfMeasure, "0")
    }

    override fun getProfile(): Profile {
        return profile
    }

    override fun getUnit(): String {
        return unitType
    }

    override fun getRelationList() {
        // The names are joined with "、" and no separator follows the last one, so names A and B
        // give "A、B".
        val connections = connectionsDAO.connectionsWithoutDeletedAndUnauthorized
        if (connections.isNotEmpty()) {
            for (i in connections.indices) {
                if (i > 0) {
                    relationString += "、"
                }
                relationString += connections[i].name
            }
        }
    }

    override fun getFollowList() {
        // followString holds the followers only after this callback has run.
        followDataSource.getAllFollowers { result ->
            if (result.isNotEmpty()) {
                for (i in result.indices) {
                    if (i > 0) {
                        followString += "、"
                    }
                    followString += result[i].name
                }
            }
        }
    }

    /**
     * With no relations and no followers, the flow goes straight to the personal-data agreement
     * step; otherwise the user is shown the names to disassociate first.
     */
    override fun checkRelationAndFollows() {
        if (relationString.isEmpty() && followString.isEmpty()) {
            view.showDeleteAccountDialog(MyProfileActivity.DeleteAccountStep.AGREE_PERSONAL)
        } else {
            view.showDisassociateDialog(relationString, followString)
        }
    }

    /**
     * Without a network, only the given message is shown and no request is made. Network results
     * are posted to the UI thread because they touch the view.
     */
    override fun sendDeleteAccount(hasNet: Boolean, msg: String) {
        if (hasNet) {
            networkController.deleteAccount(dataDeleteAccount, object : DeleteAccountCallback.Listener {
                override fun onSuccess() {
                    runOnUiThread {
                        view.gotoMainActivityLogout()
                    }
                }

                override fun onFail(errMsg: String) {
                    runOnUiThread {
                        view.upLoadLogToSlack()
                        view.showDeleteAccountFailDialog()
                    }
                }
            })
        } else {
            view.showToastMsg(msg)
        }
    }

    override fun saveDeleteAccountDefault(version: String, source: String) {
        dataDeleteAccount.version = version
    }

    override fun saveReason(reason: String) {
        dataDeleteAccount.reason = reason
    }

    override fun saveEmail(email: String) {
        dataDeleteAccount.email = email
    }

    override fun saveSendFile(isSendFile: String) {
        dataDeleteAccount.sendFile = isSendFile
    }

    override fun clearDeleteAccountData() {
        dataDeleteAccount.clearAll()
    }

    /**
     * titles and values are paired by index, so both lists must keep the order name, birthday,
     * gender, height, weight. A separate single row holds the unit, and the avatar is looked up by
     * uid.
     */
    override fun updateData() {
        val birthday = getBirthday()
        val gender = getGender()
        val height = getHeight()
        val weight = getWeight()
        val unit = getUnitString()

        val personalData: ArrayList<MyProfile> = ArrayList()
        val personalTitle =
                listOf(resourceService.getString(R.string.name), resourceService.getString(R.string.birthday), resourceService.getString(R.string.gender), resourceService.getString(R.string.height), resourceService.getString(R.string.weight))
        val personalValue = listOf(profile.name + " ", birthday, gender, height, weight)
        for (i in 0..4) {
            val mpf = MyProfile()
            mpf.title = personalTitle[i]
            mpf.value = personalValue[i]
            personalData.add(mpf)
        }

        val unitData = ArrayList<MyProfile>()
        val mpf = MyProfile()
        mpf.title = resourceService.getString(R.string.unit)
        mpf.value = unit
        unitData.add(mpf)

        val path = profile.uid
        val avatarBitmap = avatars.getAvatar(path)
        view.reloadUI(personalData, unitData, avatarBitmap, phoneHelper.getDefaultShowNumber())
    }

    private fun getBirthday(): String {
        return if (profile.birthday != null) {
            // The stored yyyyMMdd text is reformatted for display, so "19900215" becomes
            // "1990/02/15".
            DateFormatTools.getCustomDateFormat(profile.birthday, "yyyyMMdd", "yyyy/MM/dd")
        } else resourceService.getString(R.string.no_data)
    }

    private fun getGender(): String {
        return if (profile.gender != null) {
            // Only "M" maps to male; any other non-null value is shown as female.
            resourceService.getString(if (profile.gender == "M") R.string.male else R.string.female)

        } else resourceService.getString(R.string.no_data)
    }

    private fun getHeight(): String {
        val heightCm = profile.height
        // A height of null or 0 is treated as missing.
        return if (heightCm == null || heightCm == 0f) {
            resourceService.getString(R.string.no_data)
        } else {
            val height = heightCm.toDouble()
            if (unitType == "0")
                showNumberByFormatLocal(height) + resourceService.getString(R.string.cm)
            else {
                // Example: 170 cm / 2.54 = 66.93 in. The feet are 66 / 12 = 5, and the remainder
                // 6.93 rounds half-up to 7, giving "5 ft 7 in".
                val heightInch = height / 2.54
                val feet = heightInch.toInt() / 12
                val inch = BigDecimal(heightInch % 12).setScale(0, BigDecimal.ROUND_HALF_UP)
                feet.toString() + " " + resourceService.getString(R.string.ft) + " " + inch.toInt().toString() + " " + resourceService.getString(R.string.`in`)
            }
        }
    }

    private fun getWeight(): String {
        val weightKG = profile.weight
        return if (weightKG == null || weightKG == 0f) {
            resourceService.getString(R.string.no_data)
        } else {
            val weight = weightKG.toDouble()
            // Metric weight keeps one decimal in the device locale, so 70 becomes "70.0" followed
            // by the kg label.
            if (unitType == "0") String.format(Locale.getDefault(), "%.1f", weight) + resourceService.getString(R.string.kg)
            else {
                // Pounds use a factor of 2.2 and are rounded to one decimal, then truncated by
                // toInt. For example, 70.5 kg gives 155.1, which is shown as "155 lbs".
                val weightLbs = BigDecimal(weight * 2.2).setScale(1, BigDecimal.ROUND_HALF_UP)
                String.format(Locale.getDefault(), "%d", weightLbs.toInt()) + " " + resourceService.getString(R.string.lbs)
            }
        }
    }

    private fun getUnitString(): String {
        return if (unitType == "0") {
            resourceService.getString(R.string.metric)
        } else resourceService.getString(R.string.english)
    }

    override fun checkLogStatus(accountStatus: AccountStatus?, syncUserInfo: SyncUserInfo?) {
        // If the offline-modified flag is "1", modifications are pushed to the server. Otherwise
        // syncUserInfo must be non-null, or the !! throws a NullPointerException.
        val isOfflineModified = configurationService.getConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_profile_offline_modify), "0") == "1"
        if (isOfflineModified) {
            networkController.userInfoModify()
        } else {
            syncUserInfo!!.profile = profile
            syncUserInfo.execute()
            view.updateProfile()
        }
    }

    /**
     * The phone helper is updated before the profile field is replaced.
     */
    override fun reloadProfile(profile: Profile) {
        phoneHelper.updateProfile()
        this.profile = profile
    }

    override fun checkHeightRange(
        originHeight: String,
        tempHeight: Double,
        unit: String,
        metricHeightToastMsg: String,
        englishHeightToastMsg: String
    ): Boolean {
        // Both units use the same inclusive 50 to 250 bounds on tempHeight. The method returns
        // true only when the value is in range and differs from originHeight. An out-of-range
        // value shows the matching toast and returns false.
        return if (unit == "0") {
            if (tempHeight < 50 || tempHeight > 250) {
                toastMsg = metricHeightToastMsg
                view.showToastMsg(toastMsg)
                false
            } else {
                val originDouble = originHeight.toDouble()
                originDouble != tempHeight
            }
        } else {
            if (tempHeight < 50 || tempHeight > 250) {
                toastMsg = englishHeightToastMsg
                view.showToastMsg(toastMsg)
                return false
            } else {
                // In English units the comparison is on text, so originHeight must use the same
                // one-decimal, default-locale format. For example, 170.0 gives "170.0".
                val newHeight = String.format(Locale.getDefault(), "%.1f", tempHeight)
                originHeight != newHeight
            }
        }
    }

    override fun checkWeightRange(
        originWeight: String,
        tempWeight: Double,
        unit: String,
        metricWeightToastMsg: String,
        englishWeightToastMsg: String
    ): Boolean {
        // Both units accept weights from 1 to 1000 inclusive. The method returns true only when
        // the value is in range and differs numerically from originWeight.
        return if (unit == "0") {
            if (tempWeight < 1 || tempWeight > 1000) {
                toastMsg = metricWeightToastMsg
                view.showToastMsg(toastMsg)
                false
            } else {
                val originDouble = originWeight.toDouble()
                originDouble != tempWeight
            }
        } else {
            if (tempWeight < 1 || tempWeight > 1000) {
                toastMsg = englishWeightToastMsg
                view.showToastMsg(toastMsg)
                false
            } else {
                val originDouble = originWeight.toDouble()
                originDouble != tempWeight
            }
        }
    }

    /**
     * Each of these field edits marks the profile as edited, so the next saveProfile pushes it to
     * the server.
     */
    override fun updateName(name: String) {
        userInfoEdited = true
        profile.name = name
    }

    override fun updateDate(date: String) {
        userInfoEdited = true
        profile.birthday = date
    }

    override fun updateGender(gender: String) {
        userInfoEdited = true
        profile.gender = gender
    }

    override fun updateHeight(height: String) {
        userInfoEdited = true
        // Non-numeric input makes toFloat throw NumberFormatException.
        profile.height = height.toFloat()
    }

    override fun updateWeight(weight: String) {
        userInfoEdited = true
        profile.weight = weight.toFloat()
    }

    /**
     * Changing the unit does not mark the profile as edited. It is saved only locally, by
     * saveProfileToDb.
     */
    override fun updateUnit(unit: String) {
        unitType = unit
    }

    /**
     * The local copy is saved first, then the server update is attempted.
     */
    override fun saveProfile() {
        saveProfileToDb()
        saveProfileToServer()
    }

    private fun saveProfileToDb() {
        // The user-info JSON is stored only when it is non-empty, but the unit setting is always
        // stored.
        if (profile.mainJSONString.isNotEmpty()) {
            val userName = profile.name
            profile.name = userName
            configurationService.setConfig(tagSection, tagUserInfoJson, profile.mainJSONString)
        }
        configurationService.setConfig(tagSection, tagUnitOfMeasure, unitType)
    }

    private fun saveProfileToServer() {
        //region send to sever
        if (userInfoEdited) {
            // The hash of the current fields and a UTC timestamp are stored before the modify
            // request. The flag is cleared afterwards, so a later saveProfile with no edits sends
            // nothing.
            configurationService.setConfig(
                    resourceService.getString(R.string.config_section_profile),
                    resourceService.getString(R.string.config_name_profile_info_key),
                    genInfoKey()
            )
            configurationService.setConfig(
                    resourceService.getString(R.string.config_section_profile),
                    resourceService.getString(R.string.config_name_profile_key_last_update_date_time),
                    DateFormatTools.getCurrentUTC()
            )
            networkController.userInfoModify()
            userInfoEdited = false
        }
        //endregion
    }

    /**
     * The avatar is saved first so that a file exists at the derived path. The MIME type is then
     * read from that file, and the file is uploaded. Finally, the avatar cache is refreshed from
     * the profile and reloaded for display.
     */
    override fun updatePhoto(imageUtility: ImageUtility?, selectedImage: Uri?, filePath: FilePath?) {
        imageUtility?.saveAvatar(selectedImage)

        // The path has the form <avatarDirectory>/<uid>_avatar.png.
        val avatarPath = filePath?.avatarDirectory + '/' + profile.uid + "_avatar.png"
        val checkMimeType = imageUtility?.getMimeType(Uri.fromFile(File(avatarPath)))
        networkController.avatarUpd(avatarPath, checkMimeType)
        avatars.updateProfile(profile)

        val path = profile.uid
        val newAvatar = avatars.getAvatar(path)
        view.showNewPhoto(newAvatar)
    }

    /**
     * Concatenates the profile fields in a fixed order, then the phone entries, and hashes the
     * result with SHA-256 to Base64. Changing the field order or formatting changes every key
     * produced.
     */
    private fun genInfoKey(): String {
        // For diabetesType, 0 contributes nothing and any other value contributes its digits. A
        // null value contributes the text "null" before the later "NONE" removal.
        val diabetes =
                if (profile.diabetesType == null || profile.diabetesType != 0)
                    profile.diabetesType.toString()
                else ""

        // Height and weight are formatted with Locale.US to two decimals, so the separator is
        // always "."; for example, 170 gives "170.00". Dashes are removed from the birthday.
        var rawString: String = profile.account + profile.name + profile.gender + profile.birthday.replace("-", "") + profile.email + String.format(Locale.US, "%.2f", profile.height) + String.format(
                Locale.US,
                "%.2f",
                profile.weight
        ) + diabetes + profile.dateOfDiagnosisYear + profile.dateOfDiagnosisMonth + profile.emergencyName + profile.emergencyPhone

        val infoArray = profile.phoneInfo
        var obj: JSONObject
        for (i in 0 until infoArray.length()) {
            try {
                obj = infoArray.getJSONObject(i)
                // Entries whose delTag is true are left out. A malformed entry throws a
                // JSONException, which is printed, and only that entry is skipped.
                if (!obj.getBoolean("delTag")) {
                    rawString += obj.getString("type") + obj.getString("code") + obj.getString("phone")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Every "NONE" substring is removed from the whole string, not only from whole fields.
        rawString = rawString.replace("NONE", "")

        return try {
            // If SHA-256 is unavailable, the stack trace is printed and an empty key is returned.
            Md5Base64.getSHA256Base64(rawString)
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
            ""
        }
    }
}
