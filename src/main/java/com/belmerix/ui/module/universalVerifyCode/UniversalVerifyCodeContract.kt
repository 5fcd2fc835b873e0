/*
 * Declares a View callback interface and a Presenter request interface for the universal
 * verify-code flows. Presenter methods take raw form values and start sending, voice-calling,
 * validating and account actions. View methods report back through navigation, loading, toast and
 * dialog hooks, or through success and failure pairs. Nothing here ties a given Presenter call to
 * a given View callback.
 */
package com.belmerix.ui.module.universalVerifyCode

import android.content.Context
import android.net.Uri
import com.belmerix.gp920beta.networks.request.RequestRestoreAccountData
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo
import net.lingala.zip4j.ZipFile

interface UniversalVerifyCodeContract {

    /**
     * Success callbacks for sending a code receive an effectiveTime string, while failure
     * callbacks receive an errorMsg string.
     */
    interface View {
        fun goToLoginOrRegisterActivity(isNewUser: Boolean)
        fun goToRelationActivity()
        fun startLoadingView()
        fun showToastNoNet()
        fun onSendGuardianNoticeCodeSuccess(effectiveTime: String)
        fun onSendGuardianNoticeCodeFail(errorMsg: String)
        fun onValidGuardianNoticeCodeSuccess()
        fun onValidGuardianNoticeCodeFail(errorMsg: String)
        fun onValidAccountSyncNoticeCodeSuccess()
        fun onValidAccountSyncNoticeCodeFail(errorMsg: String)
        fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String)
        fun onSendMoveAccountNoticeCodeFail(errorMsg: String)
        fun onMoveAccountSuccess()
        fun onMoveAccountFail(errorMsg: String)
        fun showResumeAccountDialog(date: String, userUid: String)
        fun showRestoreAccountFailDialog()
        fun showRestoreAccountSuccessDialog()
        fun showServerErrorAndChangeButtonStatus()
    }

    interface Presenter {
        /**
         * Area code and phone number arrive as numbers here, so callers must parse the form text
         * first, and any leading zero in the number is lost as a Long.
         */
        fun sendVoiceCallApi(areaCode: Int, phoneNumber: Long, account: String)
        fun sendSMSApi(areaCode: Int, phoneNumber: Long, account: String, allowType: String)
        /**
         * Unlike the send methods, every argument here is a String, so the same phone data is
         * passed without parsing.
         */
        fun sendChangeVerifyAPI(
            verifyCode: String,
            areaCode: String,
            number: String,
            account: String,
            newNumber: String,
        )

        fun sendRelationRemove(
            uid: String,
            verifyCode: String,
            areaCode: String,
            number: String
        )

        /**
         * uid is a String here but an Int in sendRelationRemoveNoticeCode, so callers convert it
         * differently for the two.
         */
        fun sendRelationRemoveVoiceCallApi(areaCode: Int, to: Long, uid: String)
        fun sendRelationRemoveNoticeCode(areaCode: Int, to: Long, uid: Int)
        fun updateRelationDB(clinicUid: Int)
        fun uploadLog(zip: ZipFile)
        /**
         * The caller supplies connectivity as isHasNetwork, and the guardian number stays a String
         * while the area code is an Int.
         */
        fun sendGuardianNoticeCode(
            isHasNetwork: Boolean,
            areaCode: Int,
            sendType: String,
            guardianPhoneNumber: String,
        )

        fun sendValidGuardianNoticeCode(
            guardianPhoneCode: String,
            verifyCode: String,
            guardianPhoneNumber: String,
        )

        fun sendMoveAccountNoticeCode(
            isHasNetwork: Boolean,
            areaCode: Int,
            sendType: String,
            nationalNumber: Long,
        )

        /**
         * MoveAccount bundles the account, app and OS versions, new phone number and uuid into one
         * Gson-mapped body.
         */
        fun moveAccount(isHasNetWork: Boolean, moveAccount: MoveAccount)

        fun validMobileNumberNoticeCode(
            verifyCode: String,
            areaCode: String,
            number: String,
            account: String
        )

        fun validAccountSyncNoticeCode(
            isHasNetWork: Boolean,
            areaCode: Int,
            code: String,
            phone: Long,
        )

        /**
         * selectedImage is the only nullable argument, so callers may pass null when no image is
         * chosen, and the guardian and child details arrive as whole objects.
         */
        fun registerAccountAdd(
            account: String,
            dialCode: String,
            nationalNumber: String,
            diabetesTypeValue: String,
            profile: Profile,
            modifyRandomUUID: String,
            release: String,
            versionName: String,
            privacyFileName: String,
            selectedImage: Uri?,
            guardianInfo: GuardianInfo,
            userChildInfo: UserChildInfo,
        )
        fun clearPrivacyData(isVerifyContinue: Boolean, context: Context)

        fun checkDeleteAccountDoneStatus(account: String)
        fun getAvatar(uid: Long)
        fun resetAccountStatus(context: Context, token: String)
        fun sendRestoreAccount(requestRestoreAccountData: RequestRestoreAccountData)
    }
}
