/*
 * Turns verification-screen actions into NetworkController requests and sends the results back to
 * the view. The actions cover SMS and voice codes, relation removal, guardian and account-move
 * codes, registration, the delete-account status check, account restore and log upload. When a
 * method passes a listener, each outcome is posted to the view with runOnUiThread. Methods that
 * pass no listener get no reply here. The presenter holds no mutable state of its own.
 * clearPrivacyData and resetAccountStatus act on local files, configuration entries and the
 * AccountStatus and Profile singletons instead of the network.
 */
package com.belmerix.ui.module.universalVerifyCode

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.GetUploadHostInfoCallback
import com.belmerix.gp920beta.networks.callbacks.MoveAccountCallback
import com.belmerix.gp920beta.networks.callbacks.RestoreAccountCallback
import com.belmerix.gp920beta.networks.callbacks.SendGuardianNoticeCodeCallBack
import com.belmerix.gp920beta.networks.callbacks.SendMoveAccountNoticeCodeCallBack
import com.belmerix.gp920beta.networks.callbacks.UploadZipToServerCallback
import com.belmerix.gp920beta.networks.callbacks.ValidAccountSyncNoticeCodeCallBack
import com.belmerix.gp920beta.networks.callbacks.ValidDeleteAccountDoneStatusCallback
import com.belmerix.gp920beta.networks.callbacks.ValidGuardianNoticeCodeCallback
import com.belmerix.gp920beta.networks.request.RequestRestoreAccountData
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.juBao.model.HostInfo
import com.belmerix.ui.module.tellUsAboutYou.model.RegisterAccountData
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo
import com.belmerix.utils.AvatarType
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ZipUtil
import com.google.gson.JsonParser

import java.io.File
import java.time.ZonedDateTime

import net.lingala.zip4j.ZipFile

/**
 * runOnUiThread and runOnIOThread come from the injected appExecutorsRun through Kotlin interface
 * delegation, so tests can swap the threading by passing another IAppExecutors.
 */
class UniversalVerifyCodePresenter constructor(
    private val view: UniversalVerifyCodeContract.View,
    networkController: NetworkController,
    configurationService: ConfigurationService,
    private var connectionImpl: IConnectionsDataSource,
    profile: Profile,
    appExecutorsRun: IAppExecutors
) : UniversalVerifyCodeContract.Presenter, IAppExecutors by appExecutorsRun {

    private val networkController: NetworkController = networkController
    private val profile = profile
    private val TAG = UniversalVerifyCodePresenter::class.java.simpleName
    private val configurationService: ConfigurationService = configurationService

    /**
     * Fire-and-forget: no listener is passed, so the presenter learns nothing about the result of
     * this request.
     */
    override fun sendSMSApi(
        areaCode: Int,
        phoneNumber: Long,
        account: String,
        allowType: String
    ) {
        networkController.sendMobileNumberNoticeCode(areaCode, phoneNumber, account, allowType)
    }

    override fun sendRelationRemoveNoticeCode(
        areaCode: Int,
        to: Long,
        uid: Int
    ) {
        networkController.sendRelationRemoveNoticeCode(areaCode, to, uid)
    }


    override fun sendVoiceCallApi(areaCode: Int, phoneNumber: Long, account: String) {
        networkController.sendVoiceCode(areaCode, phoneNumber, account)
    }

    /**
     * Unlike sendRelationRemoveNoticeCode, this variant takes uid as a String and passes it
     * through unchanged.
     */
    override fun sendRelationRemoveVoiceCallApi(areaCode: Int, to: Long, uid: String) {
        networkController.sendVoiceCodeRelationRemove(areaCode, to, uid)
    }

    override fun validMobileNumberNoticeCode(
        verifyCode: String,
        areaCode: String,
        number: String,
        account: String
    ) {
        // Adds the device's modifyRandomUUID, the Android release string and the app version name,
        // all read when the call is made; sendChangeVerifyAPI sends the same three values.
        networkController.validMobileNumberNoticeCode(
            verifyCode, areaCode, number, account, BuildConfigUtils.getInstance().modifyRandomUUID,
            Build.VERSION.RELEASE, GP920Application.getInstance().getVersionName()
        )
    }

    override fun sendChangeVerifyAPI(
        verifyCode: String,
        areaCode: String,
        number: String,
        account: String,
        newNumber: String
    ) {
        // Same identifiers as validMobileNumberNoticeCode, plus newNumber as the last argument;
        // getModifyRandomUUID() and the .modifyRandomUUID property read the same value.
        networkController.changeMobileNumber(
            verifyCode,
            areaCode,
            number,
            account,
            BuildConfigUtils.getInstance().getModifyRandomUUID(),
            Build.VERSION.RELEASE,
            GP920Application.getInstance().getVersionName(),
            newNumber
        )
    }

    override fun sendRelationRemove(
        uid: String,
        verifyCode: String,
        areaCode: String,
        number: String
    ) {
        networkController.relationRemove(uid, verifyCode, areaCode, number)
    }

    /**
     * Acts only when isVerifyContinue is false; passing true makes the whole method a no-op.
     */
    override fun clearPrivacyData(isVerifyContinue: Boolean, context: Context) {
        if (!isVerifyContinue) {
            // Remove privacy data: cached avatars and stored user json
            val fileDir = File(FilePath(context).avatarDirectory)
            // Only direct entries of the avatar directory are deleted. File.delete returns false
            // for a non-empty subdirectory and that result is ignored, so nested content would
            // stay. A missing directory fails isDirectory and is skipped.
            if (fileDir.isDirectory) {
                val children = fileDir.list()
                for (i in children.indices) {
                    File(fileDir, children[i]).delete()
                }
            }
            // Both profile entries are overwritten in the profile config section rather than
            // removed, so later reads find the key with no JSON in it.
            configurationService.setConfig(
                GP920Application.getInstance()
                    .getString(R.string.config_section_profile),
                GP920Application.getInstance()
                    .getString(R.string.config_name_user_account_json),
                ""
            )
            configurationService.setConfig(
                GP920Application.getInstance()
                    .getString(R.string.config_section_profile),
                GP920Application.getInstance()
                    .getString(R.string.config_name_user_info_json),
                ""
            )

            // The in-memory singletons are cleared after their stored JSON is blanked, so
            // persisted and in-memory account data are reset in the same call.
            AccountStatus.clearInstance()
            Profile.clearInstance()
        }
    }

    /**
     * token must be a whole JSON object string. Gson throws if it is malformed or is not an
     * object, and this method does not catch that.
     */
    override fun resetAccountStatus(context: Context, token: String) {
        val response = JsonParser().parse(token).asJsonObject
        if (response.has("access_token")) {
            val accessToken = response["access_token"].asString
            // Only access_token is compared. For example, if the stored token is "a1" and the
            // incoming JSON has "b2", the full JSON string is passed to resetAccountStatus. A
            // match, or JSON without the key, changes nothing.
            if (AccountStatus.getInstance(context).access_token != accessToken) {
                AccountStatus.resetAccountStatus(token)
            }
        }
    }

    override fun getAvatar(uid: Long) {
        // Requests the Default avatar type with the flag set to true; the avatar does not come
        // back through this presenter.
        networkController.avatarGet(uid, AvatarType.Default, true)
    }

    override fun sendValidGuardianNoticeCode(
        guardianPhoneCode: String,
        verifyCode: String,
        guardianPhoneNumber: String
    ) {
        // Each listener callback goes through runOnUiThread, so view methods run on the UI thread
        // whatever thread the listener fires on; the same pattern repeats in the methods below.
        networkController.validGuardianNoticeCode(
            guardianPhoneCode, verifyCode, guardianPhoneNumber,
            object : ValidGuardianNoticeCodeCallback.Listener {
                override fun onSuccess() {
                    runOnUiThread {
                        view.onValidGuardianNoticeCodeSuccess()
                    }
                }

                override fun onFail(errorMsg: String) {
                    runOnUiThread {
                        view.onValidGuardianNoticeCodeFail(errorMsg)
                    }
                }
            }
        )
    }

    override fun registerAccountAdd(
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
        userChildInfo: UserChildInfo
    ) {
        // diabetesTypeValue must be numeric text: "2" becomes 2, while a non-numeric value makes
        // toInt throw NumberFormatException before any request is sent. The profile passed here is
        // the parameter, which shadows the class's profile field.
        networkController.registerAccountAdd(
            RegisterAccountData(
                account, dialCode, nationalNumber, diabetesTypeValue.toInt(),
                modifyRandomUUID, release, versionName,
                privacyFileName, selectedImage
            ), profile, guardianInfo, userChildInfo
        )
    }


    override fun sendMoveAccountNoticeCode(
        isHasNetwork: Boolean,
        areaCode: Int,
        sendType: String,
        nationalNumber: Long
    ) {
        // Connectivity comes from the caller's flag, not a check made here; when it is false no
        // request is sent and only the no-network toast is shown.
        if (isHasNetwork) {
            networkController.sendMoveAccountNoticeCode(
                areaCode.toString(),
                sendType,
                nationalNumber.toString(),
                object : SendMoveAccountNoticeCodeCallBack.Listener {
                    override fun onSuccess(effectiveTime: String) {
                        runOnUiThread {
                            view.onSendMoveAccountNoticeCodeSuccess(
                                effectiveTime
                            )
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.onSendMoveAccountNoticeCodeFail(
                                errorMsg
                            )
                        }
                    }
                })
        } else {
            runOnUiThread {

                view.showToastNoNet()
            }
        }
    }

    override fun sendGuardianNoticeCode(
        isHasNetwork: Boolean,
        areaCode: Int,
        sendType: String,
        guardianPhoneNumber: String

    ) {
        // Same flow as sendMoveAccountNoticeCode. The guardian number is passed as a String while
        // the area code is converted from Int.
        if (isHasNetwork) {
            networkController.sendGuardianNoticeCode(
                areaCode.toString(),
                sendType,
                guardianPhoneNumber,
                object : SendGuardianNoticeCodeCallBack.Listener {
                    override fun onSuccess(effectiveTime: String) {
                        runOnUiThread {
                            view.onSendGuardianNoticeCodeSuccess(
                                effectiveTime
                            )
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.onSendGuardianNoticeCodeFail(
                                errorMsg
                            )
                        }
                    }
                })
        }else{
            runOnUiThread {
                view.showToastNoNet()
            }
        }
    }

    override fun validAccountSyncNoticeCode(
        isHasNetWork: Boolean,
        areaCode: Int,
        code: String,
        phone: Long
    ) {
        // The loading view starts before the network check, so it shows in both branches. It is
        // called directly rather than through runOnUiThread, which assumes the caller is already
        // on the UI thread; moveAccount does the same.
        view.startLoadingView()
        if (isHasNetWork) {
            networkController.validAccountSyncNoticeCode(
                areaCode.toString(),
                code,
                phone.toString(),
                object : ValidAccountSyncNoticeCodeCallBack.Listener {
                    override fun onSuccess() {
                        runOnUiThread {
                            view.onValidAccountSyncNoticeCodeSuccess()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.onValidAccountSyncNoticeCodeFail(errorMsg)
                        }
                    }
                })
        } else {
            runOnUiThread {
                view.showToastNoNet()
            }
        }
    }

    override fun moveAccount(isHasNetWork: Boolean, account: MoveAccount) {
        view.startLoadingView()
        if (isHasNetWork){
            networkController.moveAccount(
                account, object : MoveAccountCallback.Listener {
                    override fun onSuccess() {
                        runOnUiThread {
                            view.onMoveAccountSuccess()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.onMoveAccountFail(errorMsg)
                        }
                    }
                })
        }else{
            runOnUiThread {
                view.showToastNoNet()
            }
        }
    }

    override fun updateRelationDB(clinicUid: Int) {
        // Navigation to the relation screen happens only when the data source callback reports
        // true; false leaves the view unchanged.
        connectionImpl.updateRemoveRelationConnectionStatusByUid(clinicUid){
            if(it)view.goToRelationActivity()
        }
    }

    override fun checkDeleteAccountDoneStatus(account: String) {
        // The request is issued from the IO executor. On success the server's isNewUser picks the
        // path: true opens login or registration with true, while false offers to resume the
        // account, showing its createDate and userUid.
        runOnIOThread {
            networkController.validDeleteAccountDoneStatus(account, object : ValidDeleteAccountDoneStatusCallback.Listener{
                override fun onSuccess(userUid: String, isNewUser: Boolean, createDate: String) {
                    runOnUiThread {
                        if(isNewUser) view.goToLoginOrRegisterActivity(true)
                        else view.showResumeAccountDialog(createDate, userUid)
                    }
                }

                override fun onFail(errorMsg: String) {
                    // The error text is only logged; the view gets a generic server-error state.
                    Log.d(TAG, "onFail: error = $errorMsg")
                    runOnUiThread { view.showServerErrorAndChangeButtonStatus() }
                }

            })
        }
    }

    override fun sendRestoreAccount(requestRestoreAccountData: RequestRestoreAccountData) {
        runOnIOThread {
            networkController.restoreAccount(requestRestoreAccountData, object : RestoreAccountCallback.Listener{
                override fun onSuccess() {
                    runOnUiThread { view.showRestoreAccountSuccessDialog() }
                }

                // The error text is discarded; the failure dialog is shown without it.
                override fun onFail(error: String) {
                    runOnUiThread { view.showRestoreAccountFailDialog() }
                }

            })
        }
    }

    /**
     * Upload takes two chained requests: first ask for an upload host, then send the archive to
     * it. The local zip is deleted after the upload finishes, whether it succeeds or fails.
     */
    override fun uploadLog(zip: ZipFile) {
        runOnIOThread {
            val uid = profile.uid
            val timestamp = ZonedDateTime.now().toEpochSecond()
            // The name joins uid and the current epoch second, so uid 42 at second 1000 gives
            // "42_1000.zip"; two uploads for one uid within the same second would get the same
            // name.
            val zipName = "${uid}_${timestamp}.zip"
            val iso2 = CountryConfig.getInstance().iso2
            // The area code comes from the country's ISO-2 code together with the server type's
            // string form, both read from the CountryConfig singleton.
            val areaCode = ZipUtil.getAreaCode(iso2, CountryConfig.getInstance().serverType.toString())
            networkController.getUploadHostInfo(uid, zipName, areaCode, true, object : GetUploadHostInfoCallback.GetUploadHostInfoListener{
                override fun onSuccess(hostInfo: HostInfo) {
                    // The upload starts inside the host-info success callback, so it can use the
                    // returned hostInfo and never runs before it; zip.file is the archive on disk
                    // that gets sent and then deleted.
                    networkController.uploadZipToServer(hostInfo, zip.file, true, object : UploadZipToServerCallback.UploadZipToServerListener{
                        override fun onSuccess() {
                            zip.file.delete()
                        }

                        override fun onFailed(errorMsg: String) {
                            zip.file.delete()
                        }

                    })
                }
            })
        }
    }

}
