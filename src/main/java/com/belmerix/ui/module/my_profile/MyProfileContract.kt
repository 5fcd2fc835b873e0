/*
 * Declares the calls that pass between the profile screen and its presenter. The presenter takes
 * raw edited values one field at a time, exposes unit and profile for reading, and drives account
 * deletion and unlinking. The view receives finished data to show: profile rows, unit rows, photo,
 * phone number, dialogs and toast text.
 */
package com.belmerix.ui.module.my_profile

import android.graphics.Bitmap
import android.net.Uri
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.SyncUserInfo
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.my_profile.model.MyProfile

interface MyProfileContract {
    interface View {
        fun upLoadLogToSlack()
        fun gotoMainActivityLogout()
        fun updateProfile()
        fun showNewPhoto(bitmap: Bitmap?)
        /**
         * Profile rows and unit rows arrive as separate MyProfile lists; every argument may be
         * null.
         */
        fun reloadUI(
            listProfile: List<MyProfile>?,
            unitContentArray: List<MyProfile>?,
            bitmap: Bitmap?,
            presentPhoneNumber: String?
        )

        /**
         * The dialog content depends on the deletion step; the step type belongs to
         * MyProfileActivity.
         */
        fun showDeleteAccountDialog(step: MyProfileActivity.DeleteAccountStep?)
        fun showDeleteAccountFailDialog()
        /**
         * Takes the relation and follow text already formatted as strings.
         */
        fun showDisassociateDialog(
            relationString: String?,
            followString: String?
        )

        fun showToastMsg(toastMsg: String?)
    }

    interface Presenter {
        fun reloadData()
        /**
         * Read-only from the view's side; the presenter supplies the current unit and profile.
         */
        val unit: String?
        fun reloadProfile(profile: Profile?)
        val profile: Profile?
        fun clearDeleteAccountData()
        fun saveDeleteAccountDefault(version: String?, source: String?)
        /**
         * The caller passes whether a network connection is available, along with the message.
         */
        fun sendDeleteAccount(hasNet: Boolean, msg: String?)
        fun updatePhoto(
            imageUtility: ImageUtility?,
            selectedImage: Uri?,
            filePath: FilePath?
        )

        fun getRelationList()
        fun getFollowList()
        fun checkRelationAndFollows()
        fun saveReason(reason: String?)
        fun saveEmail(email: String?)
        fun saveSendFile(isSendFile: String?)
        fun updateName(name: String?)
        fun updateDate(date: String?)
        fun updateGender(gender: String?)
        /**
         * The caller supplies the unit and both a metric and an English message. The Boolean
         * result tells whether the height is accepted.
         */
        fun checkHeightRange(
            originHeight: String?,
            tempHeight: Double,
            unit: String?,
            metricHeightToastMsg: String?,
            englishHeightToastMsg: String?
        ): Boolean

        fun updateHeight(height: String?)
        /**
         * Has the same shape as checkHeightRange, but for weight.
         */
        fun checkWeightRange(
            originWeight: String?,
            tempWeight: Double,
            unit: String?,
            metricWeightToastMsg: String?,
            englishWeightToastMsg: String?
        ): Boolean

        fun updateWeight(weight: String?)
        fun updateUnit(unit: String?)
        fun saveProfile()
        fun updateData()
        /**
         * Takes both the account status and the synced user info in one call.
         */
        fun checkLogStatus(
            accountStatus: AccountStatus?,
            syncUserInfo: SyncUserInfo?
        )
    }
}
