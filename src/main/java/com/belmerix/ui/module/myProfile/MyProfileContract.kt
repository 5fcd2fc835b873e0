/*
 * Defines both halves of the profile screen. The View methods let the presenter redraw the lists,
 * show a photo, raise dialogs and toasts, or navigate away. The Presenter methods let the screen
 * read and change profile fields and check height and weight. They also save or reload the profile
 * and step through account deletion. Field edits arrive as plain strings, one update method per
 * field.
 */
package com.belmerix.ui.module.myProfile

import android.graphics.Bitmap
import android.net.Uri
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.SyncUserInfo
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.myProfile.model.MyProfile

interface MyProfileContract {

    interface View {
        /**
         * The bitmap and the phone number may each be null.
         */
        fun reloadUI(listProfile: List<MyProfile>, unitContentArray: List<MyProfile>, bitmap: Bitmap?, presentPhoneNumber: String?)
        fun updateProfile()
        fun showNewPhoto(bitmap: Bitmap?)
        fun showCheckDeleteAccountDialog()
        fun showDeleteAccountFailDialog()
        fun showDisassociateDialog(relationString: String, followString: String)
        fun showToastMsg(toastMsg: String)
        fun gotoMainActivityLogout()
        fun goToWebViewDeleteAccount()
        fun upLoadLogToSlack()
        /**
         * Takes a DeleteAccountStep, a type declared inside MyProfileActivity.
         */
        fun showDeleteAccountDialog(step: MyProfileActivity.DeleteAccountStep)
    }

    interface Presenter {
        fun getProfile(): Profile
        fun saveReason(reason: String)
        fun getFollowList()
        fun getRelationList()
        fun checkLogStatus(accountStatus: AccountStatus?, syncUserInfo: SyncUserInfo?)
        /**
         * All three arguments are nullable, so implementations must accept a missing image
         * utility, URI or file path.
         */
        fun updatePhoto(
            imageUtility: ImageUtility?,
            selectedImage: Uri?,
            filePath: FilePath?
        )

        fun updateName(name: String)
        fun updateDate(date: String)
        fun updateGender(gender: String)
        fun updateHeight(height: String)
        fun updateWeight(weight: String)
        /**
         * The unit is exchanged as a plain string both when read and when updated.
         */
        fun getUnit(): String
        fun updateUnit(unit: String)
        fun updateData()
        fun saveProfile()
        fun reloadProfile(profile: Profile)
        /**
         * The caller passes network availability in as hasNet; the presenter does not look it up
         * itself.
         */
        fun sendDeleteAccount(hasNet: Boolean, msg: String)
        fun saveEmail(email: String)
        /**
         * Takes both the metric and the English toast text along with the unit string and returns
         * a Boolean; which text applies is left to the implementation.
         */
        fun checkWeightRange(
            originWeight: String, tempWeight: Double, unit: String,
            metricWeightToastMsg: String, englishWeightToastMsg: String
        ): Boolean

        /**
         * Same shape as checkWeightRange, applied to height.
         */
        fun checkHeightRange(
            originHeight: String, tempHeight: Double, unit: String,
            metricHeightToastMsg: String, englishHeightToastMsg: String
        ): Boolean

        /**
         * The flag arrives as a String, not a Boolean.
         */
        fun saveSendFile(isSendFile: String)
        fun reloadData()
        fun checkDeletePathRelationAndFollows()
        fun checkOpenWebViewDeleteAccount()
        fun saveDeleteAccountDefault(version: String, source: String)
        fun clearDeleteAccountData()
    }
}
