/*
 * Reads the stored profile and unit setting and turns name, birthday, gender, height and weight
 * into title/value rows for the view. It validates edits and saves them locally and to the server.
 * The update methods change the shared Profile and set userInfoEdited; saveProfile then writes
 * configuration, and only after an edit it stores a SHA-256 key and a timestamp and asks the
 * network controller to push the user info. The account-deletion flow joins connection and
 * follower names, collects answers into one DeleteAccount object, sends it and posts the outcome
 * to the UI thread. reloadData must run before anything reads the unit type.
 */
package com.belmerix.ui.module.myProfile

import android.net.Uri
import com.belmerix.R
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.showNumberByFormatLocal
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.authorization.SyncUserInfo
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.DeleteAccountCallback
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.myProfile.model.DeleteAccount
import com.belmerix.ui.module.myProfile.model.MyProfile
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.mixpanel.IMixPanelHelper
import com.belmerix.utils.mixpanel.MixPanelHelper
import java.io.File
import java.math.BigDecimal
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException

/**
 * Thread helpers such as runOnUiThread come from IAppExecutors, which is delegated to
 * appExecutorsRun.
 */
class MyProfilePresenter(
        private val view: MyProfileContract.View,
        private val avatars: Avatars,
        private val configurationService: ConfigurationService,
        private var profile: Profile,
        private val resourceService: IResourceService,
        private val networkController: NetworkController,
        private val phoneHelper: PhoneHelper,
        private val followDataSource: IFollowerDataSource,
        private val connectionsDAO: ConnectionsDAO,
        private val mixPanel: IMixPanelHelper,
        appExecutorsRun: IAppExecutors,
        private val countryConfig: CountryConfig
) : MyProfileContract.Presenter, IAppExecutors by appExecutorsRun {
    /**
     * Holds the last out-of-range message chosen by checkHeightRange or checkWeightRange; it is
     * lateinit and is set only there.
     */
    private lateinit var toastMsg: String

    /**
     * Section and key names for ConfigurationService are read from string resources once, at
     * construction, and reused by reloadData and saveProfileToDb.
     */
    private var tagSection: String = resourceService.getString(R.string.config_section_profile)
    private var tagUnitOfMeasure: String = resourceService.getString(R.string.config_name_unit_of_measure)
    private var tagUserInfoJson: String = resourceService.getString(R.string.config_name_user_info_json)


    /**
     * "0" selects the cm and kg display; any other value selects the english display. Reading it
     * before reloadData or updateUnit has run throws UninitializedPropertyAccessException.
     */
    private lateinit var unitType: String
    /**
     * Set by each profile field update and cleared after the server push, so saveProfile contacts
     * the server only when a field changed.
     */
    private var userInfoEdited: Boolean = false
    /**
     * Names are joined with "、"; nothing in this class resets these strings.
     */
    private var relationString = ""
    private var followString = ""
    /**
     * One request object is shared by the save setters and sendDeleteAccount;
     * clearDeleteAccountData empties it.
     */
    private val dataDeleteAccount by lazy { DeleteAccount() }


    /**
     * Falls back to "0", the metric display, when no unit is stored.
     */
    override fun reloadData() {
        unitType = configurationService.getConfig(tagSection, tagUnitOfMeasure, "0")
    }

    override fun getProfile(): Profile = profile
    override fun getUnit(): String = unitType

    override fun getRelationList() {
        // The DAO query already leaves out deleted and unauthorized connections; names A, B and C
        // append "A、B、C".
        val connectionList = connectionsDAO.getConnectionsWithoutDeletedAndUnauthorized()
        if (connectionList.isNotEmpty()) {
            for (index in connectionList.indices) {
                if (index > 0) {
                    relationString += "、"
                }
                relationString += connectionList[index].name
            }
        }
    }

    override fun getFollowList() {
        // followString is filled inside this callback, so it holds names only after
        // getAllFollowers has invoked it; a null or empty list leaves it unchanged.
        followDataSource.getAllFollowers { listData ->
            if (!listData.isNullOrEmpty()) {
                for ((i, followData) in listData.withIndex()) {
                    if (i > 0) {
                        followString += "、"
                    }
                    followString += followData.name
                }
            }
        }
    }

    override fun checkOpenWebViewDeleteAccount() {
        // The country configuration decides between deletion through a web page and the in-app
        // dialog flow.
        if (countryConfig.isOpenWebDeleteAccount())
            view.goToWebViewDeleteAccount() else
            view.showCheckDeleteAccountDialog()

    }

    /**
     * Relies on getRelationList and getFollowList having run first. If either string has names,
     * the user sees them in the disassociate dialog; otherwise the flow goes straight to the
     * personal-agreement step.
     */
    override fun checkDeletePathRelationAndFollows() {
        when {
            relationString.isNotEmpty() || followString.isNotEmpty() ->
                view.showDisassociateDialog(relationString, followString)
            else -> view.showDeleteAccountDialog(MyProfileActivity.DeleteAccountStep.AGREE_PERSONAL)
        }
    }

    override fun sendDeleteAccount(hasNet: Boolean, msg: String) {
        // Without a network only msg is shown and nothing is sent. Both callback branches switch
        // to the UI thread before touching the view, and a failure asks the view to upload a log
        // before showing the fail dialog.
        if (hasNet) {
            networkController.deleteAccount(dataDeleteAccount, object : DeleteAccountCallback.Listener {
                override fun onSuccess() = runOnUiThread {
                    view.gotoMainActivityLogout()
                }

                override fun onFail(errMsg: String) = runOnUiThread {
                    view.upLoadLogToSlack()
                    view.showDeleteAccountFailDialog()
                }
            })
        } else view.showToastMsg(msg)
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

    override fun clearDeleteAccountData() = dataDeleteAccount.clearAll()

    /**
     * Titles and values are paired by index, so titleData and contentData must keep the same
     * length and order. The name gets a trailing space, and missing fields show the no_data
     * string.
     */
    override fun updateData() {

        val birthday = getBirthday()
        val gender = getGender()
        val height = getHeight()
        val weight = getWeight()
        val unit = getUnitString()

        val titleData = arrayOf(
                resourceService.getString(R.string.name),
                resourceService.getString(R.string.birthday),
                resourceService.getString(R.string.gender),
                resourceService.getString(R.string.height),
                resourceService.getString(R.string.weight)
        ).toList()
        val contentData = arrayOf(profile.name + " ", birthday, gender, height, weight).toList()

        val profileData = mutableListOf<MyProfile>()
        for (i in titleData.indices) {
            profileData.add(MyProfile().apply {
                title = titleData[i]
                value = contentData[i]
            })
        }

        val unitData = mutableListOf<MyProfile>()
        unitData.add(MyProfile().apply {
            title = resourceService.getString(R.string.unit)
            value = unit
        })
        view.reloadUI(profileData, unitData, avatars.getAvatar(profile.uid), phoneHelper.defaultShowNumber)
    }

    private fun getBirthday(): String {
        return if (profile.birthday == null) {
            resourceService.getString(R.string.no_data)
        } else {
            // Converts the stored yyyyMMdd text to yyyy/MM/dd, so "19900102" becomes "1990/01/02".
            DateFormatTools.getCustomDateFormat(profile.birthday, "yyyyMMdd", "yyyy/MM/dd")
        }
    }

    private fun getGender(): String {
        return if (profile.gender == null) {
            resourceService.getString(R.string.no_data)
        } else {
            // Any non-null value other than "M" is shown as female.
            if (profile.gender == "M")
                resourceService.getString(R.string.male)
            else
                resourceService.getString(R.string.female)
        }
    }

    private fun getHeight(): String {
        // A height of zero counts as missing, the same as null.
        return if (profile.height == null || profile.height.toDouble() == 0.0)
            resourceService.getString(R.string.no_data)
        else {
            val inHeight = profile.height.toDouble()
            if (unitType == "0") {
                inHeight.showNumberByFormatLocal() + resourceService.getString(R.string.cm)
            } else {
                // Stored height is in cm; shown as feet and rounded inches
                val heightFt = BigDecimal(inHeight / 2.54).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                // heightFt holds total inches. For example 170 cm / 2.54 = 66.93, which rounds to
                // 67 and gives 5 ft 7 in.
                val convertHeightFt = heightFt / 12
                val heightIn = heightFt % 12
                "$convertHeightFt ${resourceService.getString(R.string.ft)} ${heightIn.toInt()} ${resourceService.getString(R.string.`in`)}"
            }
        }
    }

    private fun getWeight(): String {
        return if (profile.weight == null || profile.weight.toDouble() == 0.0)
            resourceService.getString(R.string.no_data)
        else {
            val inWeight = profile.weight.toDouble()
            if (unitType == "0")
                // Metric weight keeps one decimal in the device locale, so 70 shows as "70.0" or
                // "70,0".
                String.format(Locale.getDefault(), "%.1f", inWeight) + resourceService.getString(R.string.kg)
            else {
                // For example 70 kg × 2.2 = 154.0 lbs. toInt then drops the rounded decimal, so
                // 70.5 kg becomes 155.1 and then 155.
                val convertWeight = BigDecimal(inWeight * 2.2).setScale(1, BigDecimal.ROUND_HALF_UP)
                String.format(Locale.getDefault(), "%d", convertWeight.toInt()) + " ${resourceService.getString(R.string.lbs)}"
            }
        }
    }

    private fun getUnitString(): String {
        return if (unitType == "0")
            resourceService.getString(R.string.metric)
        else
            resourceService.getString(R.string.english)
    }

    /**
     * When the offline-modify flag is "1", the change goes straight to the network controller.
     * Otherwise syncUserInfo must not be null, because !! throws; it is given the current profile
     * before it runs.
     */
    override fun checkLogStatus(accountStatus: AccountStatus?, syncUserInfo: SyncUserInfo?) {
        val offlineConfig = configurationService.getConfig(resourceService.getString(R.string.config_section_profile),
                resourceService.getString(R.string.config_name_profile_offline_modify),
                "0")

        if (offlineConfig == "1") {
            networkController.userInfoModify()
        } else {
            syncUserInfo!!.setProfile(profile)
            syncUserInfo.execute()
            view.updateProfile()
        }
    }

    /**
     * Replaces the profile used by every later format, save and key calculation.
     */
    override fun reloadProfile(profile: Profile) {
        phoneHelper.updateProfile()
        this.profile = profile
    }

    /**
     * Returns true only when tempHeight is within 50 to 250 and differs from originHeight. Out of
     * range, it records and shows that unit's message and returns false. Both units use the same
     * bounds.
     */
    override fun checkHeightRange(originHeight: String, tempHeight: Double, unit: String, metricHeightToastMsg: String, englishHeightToastMsg: String): Boolean {
        if (unit == "0") {
            if (tempHeight < 50 || tempHeight > 250) {
                toastMsg = metricHeightToastMsg
                view.showToastMsg(metricHeightToastMsg)
            } else {
                if (originHeight.toDouble() != tempHeight)
                    return true
            }
        } else {
            if (tempHeight < 50 || tempHeight > 250) {
                toastMsg = englishHeightToastMsg
                view.showToastMsg(englishHeightToastMsg)
            } else {
                // The english branch compares text. tempHeight is formatted with one decimal in
                // the default locale, so origin "170.0" with 170.0 counts as unchanged. A match
                // needs origin in that same format.
                val afterConvertHeight = String.format(Locale.getDefault(), "%.1f", tempHeight)
                if (originHeight != afterConvertHeight)
                    return true
            }
        }
        return false
    }

    /**
     * Same contract as checkHeightRange with bounds of 1 to 1000; both units compare the values as
     * numbers.
     */
    override fun checkWeightRange(originWeight: String, tempWeight: Double, unit: String, metricWeightToastMsg: String, englishWeightToastMsg: String): Boolean {
        if (unit == "0") {
            if (tempWeight < 1 || tempWeight > 1000) {
                toastMsg = metricWeightToastMsg
                view.showToastMsg(metricWeightToastMsg)
            } else {
                if (originWeight.toDouble() != tempWeight)
                    return true
            }
        } else {
            if (tempWeight < 1 || tempWeight > 1000) {
                toastMsg = englishWeightToastMsg
                view.showToastMsg(englishWeightToastMsg)
            } else {
                if (originWeight.toDouble() != tempWeight)
                    return true
            }
        }
        return false
    }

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
        // toFloat throws NumberFormatException on non-numeric text; height and weight are kept as
        // Float.
        profile.height = height.toFloat()
    }

    override fun updateWeight(weight: String) {
        userInfoEdited = true
        profile.weight = weight.toFloat()
    }

    /**
     * Does not set userInfoEdited, so a unit change alone is saved by saveProfileToDb but triggers
     * no server push.
     */
    override fun updateUnit(unit: String) {
        unitType = unit
    }

    override fun saveProfile() {
        // The local save runs first, so the stored JSON and unit are written even when nothing was
        // edited.
        saveProfileToDb()
        saveProfileToServer()
    }

    private fun saveProfileToDb() {
        // An empty mainJSONString leaves the stored user info untouched, but the unit is written
        // every time.
        if (this.profile.mainJSONString.isNotEmpty()) {
            this.profile.name = this.profile.name
            this.configurationService.setConfig(this.tagSection, this.tagUserInfoJson, this.profile.mainJSONString)
        }
        configurationService.setConfig(tagSection, tagUnitOfMeasure, unitType)
    }

    private fun saveProfileToServer() {
        // The info key and the last-update UTC time are stored before userInfoModify. Then an
        // analytics event fires and the flag is cleared, so a second save without edits sends
        // nothing.
        if (userInfoEdited) {
            configurationService.setConfig(resourceService.getString(R.string.config_section_profile),
                    resourceService.getString(R.string.config_name_profile_info_key),
                    genInfoKey())
            configurationService.setConfig(resourceService.getString(R.string.config_section_profile),
                    resourceService.getString(R.string.config_name_profile_key_last_update_date_time),
                    DateFormatTools.getCurrentUTC())
            networkController.userInfoModify()
            mixPanel.trigger(MixPanelHelper.MixPanelEvent.MyProfile)
            userInfoEdited = false
        }
    }

    override fun updatePhoto(imageUtility: ImageUtility?, selectedImage: Uri?, filePath: FilePath?) {
        imageUtility?.saveAvatar(selectedImage)
        // The path is the avatar directory, "/", the uid and "_avatar.png". The MIME type is
        // derived from that file before upload; then Avatars is refreshed and the view gets the
        // new image.
        val savePhotoPath = filePath?.avatarDirectory + "/" + profile.uid + "_avatar.png"
        val type = imageUtility?.getMimeType(Uri.fromFile(File(savePhotoPath)))
        networkController.avatarUpd(savePhotoPath, type)
        avatars.updateProfile(profile)
        view.showNewPhoto(avatars.getAvatar(profile.uid))
    }

    // SHA-256 key over the profile fields and active phone entries
    private fun genInfoKey(): String {
        // A diabetesType of 0 adds nothing to the key; other non-null values add their text.
        val diabetesTypeStr = if (profile.diabetesType == null || profile.diabetesType != 0)
            profile.diabetesType.toString() + "" else ""
        // Hyphens are removed from the birthday. Height and weight use Locale.US with two
        // decimals, so 170f gives "170.00" on any device and the key does not depend on the device
        // locale.
        var tempStr = profile.account + profile.name + profile.gender + profile.birthday.replace("-", "") +
                profile.email + String.format(Locale.US, "%.2f", profile.height) +
                String.format(Locale.US, "%.2f", profile.weight) + diabetesTypeStr + profile.dateOfDiagnosisYear +
                profile.dateOfDiagnosisMonth + profile.emergencyName + profile.emergencyPhone

        // Entries whose delTag is true are left out. An entry that fails to parse is skipped after
        // printing its stack trace, and the loop goes on.
        for (i in 0 until profile.phoneInfo.length()) {
            try {
                val jsonObject = profile.phoneInfo.getJSONObject(i)
                if (!jsonObject.getBoolean("delTag")) {
                    tempStr += jsonObject.getString("type") + jsonObject.getString("code") + jsonObject.getString("phone")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Every "NONE" substring is removed from the whole text before hashing, wherever it
        // occurs.
        tempStr = tempStr.replace("NONE", "")

        // If SHA-256 is unavailable, the method returns an empty string, and saveProfileToServer
        // stores that.
        return try {
            Md5Base64.getSHA256Base64(tempStr)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }
}
