/*
 * Connects the verify-code screen to NetworkController requests and sends their results back to
 * the view. Several methods only forward their arguments and pass no listener, so this presenter
 * gives the view no result for them. The others pass anonymous listeners whose success and failure
 * callbacks post through runOnUiThread before calling the view. Methods that take a network flag
 * check it first and show a no-network toast instead of sending anything. clearPrivacyData and
 * resetAccountStatus act only on local state: avatar files, stored profile JSON, and the
 * AccountStatus and Profile singletons.
 */
package com.belmerix.ui.module.universal_verify_code

import android.content.Context
import android.net.Uri
import android.os.Build
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.data_source.IConnectionsDataSource
import com.belmerix.gp920beta.networks.Callbacks.MoveAccountCallback
import com.belmerix.gp920beta.networks.Callbacks.SendGuardianNoticeCodeCallBack
import com.belmerix.gp920beta.networks.Callbacks.SendMoveAccountNoticeCodeCallBack
import com.belmerix.gp920beta.networks.Callbacks.ValidAccountSyncNoticeCodeCallBack
import com.belmerix.gp920beta.networks.Callbacks.ValidGuardianNoticeCodeCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.tell_us_about_you.model.RegisterAccountData
import com.belmerix.ui.module.universal_verify_code.model.GuardianInfo
import com.belmerix.ui.module.universal_verify_code.model.MoveAccount
import com.belmerix.ui.module.universal_verify_code.model.UserChildInfo
import com.belmerix.utils.AvatarType
import com.belmerix.utils.BuildConfigUtils
import com.google.gson.JsonParser
import java.io.File

/**
 * The class implements IAppExecutors itself, so the unqualified runOnUiThread calls inside the
 * anonymous listeners resolve to this presenter, which forwards them to the injected executor.
 */
class UniversalVerifyCodePresenter(
    private val view: UniversalVerifyCodeContract.View,
    private val networkController: NetworkController,
    private val configurationService: ConfigurationService,
    private var connectionImpl: IConnectionsDataSource,
    appExecutorsRun: IAppExecutors
) : UniversalVerifyCodeContract.Presenter, IAppExecutors {

    /**
     * Stores the executor passed to the constructor. runOnUiThread at the end of the class
     * delegates to it.
     */
    private val appExecutors: IAppExecutors = appExecutorsRun
    private val TAG = "UniversalVerifyCodePresenter"

    /**
     * The four values go to the controller unchanged. No listener is attached, so the send result
     * never reaches the view through this class.
     */
    override fun sendSMSApi(areaCode: Int, phoneNumber: Long, account: String, allowType: String) {
        this.networkController.sendMobileNumberNoticeCode(areaCode, phoneNumber, account, allowType)
    }

    override fun sendRelationRemoveNoticeCode(areaCode: Int, to: Long, uid: Int) {
        networkController.sendRelationRemoveNoticeCode(areaCode, to, uid)
    }

    override fun sendVoiceCallApi(areaCode: Int, phoneNumber: Long, account: String) {
        networkController.sendVoiceCode(areaCode, phoneNumber, account)
    }

    override fun sendRelationRemoveVoiceCallApi(areaCode: Int, to: Long, uid: String) {
        networkController.sendVoiceCodeRelationRemove(areaCode, to, uid)
    }

    override fun validMobileNumberNoticeCode(
        verifyCode: String, areaCode: String, number: String, account: String
    ) {
        // Beyond the user's inputs, the request carries modifyRandomUUID from BuildConfigUtils,
        // the OS release string and the app version name. sendChangeVerifyAPI sends the same
        // extras and adds newNumber as the last argument.
        networkController.validMobileNumberNoticeCode(
            verifyCode,
            areaCode,
            number,
            account,
            BuildConfigUtils.getInstance().modifyRandomUUID,
            Build.VERSION.RELEASE,
            GP920Application.getInstance().versionName
        )
    }

    override fun sendChangeVerifyAPI(verifyCode: String, areaCode: String, number: String, account: String, newNumber: String) {
        networkController.changeMobileNumber(
            verifyCode,
            areaCode,
            number,
            account,
            BuildConfigUtils.getInstance().modifyRandomUUID,
            Build.VERSION.RELEASE,
            GP920Application.getInstance().versionName,
            newNumber
        )
    }

    override fun sendRelationRemove(uid: String, verifyCode: String, areaCode: String, number: String) {
        networkController.relationRemove(uid, verifyCode, areaCode, number)
    }

    override fun clearPrivacyData(isVerifyContinue: Boolean, context: Context) {

        // When verification is continuing, the method returns at once. Avatar files, stored JSON
        // and both singletons are left untouched.
        if (isVerifyContinue) {
            return
        }

        val filePath = FilePath(context)
        val dir = File(filePath.avatarDirectory)

        // isDirectory is false when the folder does not exist, which skips the loop. Only direct
        // children are deleted, and the results of delete are ignored.
        if (dir.isDirectory) {
            for (child in dir.list()) {
                val tempFile = File(dir, child)
                tempFile.delete()
            }
        }
        // Remove UserAccount & UserInfo
        configurationService.setConfig(
            GP920Application.getInstance().getString(R.string.config_section_profile),
            GP920Application.getInstance().getString(R.string.config_name_user_account_json),
            ""
        )
        // Both the account JSON and the info JSON sit in the same profile section. Each is
        // overwritten through setConfig rather than removed.
        configurationService.setConfig(
            GP920Application.getInstance().getString(R.string.config_section_profile),
            GP920Application.getInstance().getString(R.string.config_name_user_info_json),
            ""
        )
        // Clear AccountStatus & Profile
        AccountStatus.clearInstance()
        Profile.clearInstance()
    }

    override fun resetAccountStatus(context: Context, token: String) {
        // The token must be a JSON object string. Otherwise Gson throws while parsing or during
        // asJsonObject, and nothing is reset.
        val parser: JsonParser = JsonParser()
        val jsonObject = parser.parse(token).asJsonObject

        // A token without an access_token key changes nothing.
        if (jsonObject.has("access_token")) {
            val access_token: String = jsonObject["access_token"].asString

            // The reset runs only when the stored token differs. If the stored token is "a" and
            // the input is {"access_token":"b"}, resetAccountStatus receives the whole JSON
            // string. An input with "a" leaves the state as it is.
            if (AccountStatus.getInstance(context).access_token != access_token) {
                AccountStatus.resetAccountStatus(token)
            }
        }
    }

    override fun getAvatar(uid: Long) {
        // Always asks for the Default avatar type, with the third argument fixed to true.
        networkController.avatarGet(uid, AvatarType.Default, true)
    }


    override fun sendValidGuardianNoticeCode(guardianPhoneCode: String, verifyCode: String, guardianPhoneNumber: String) {
        // Both outcomes are posted to the UI thread before the view is called. The qualified this@
        // reference reaches the presenter's view from inside the anonymous object.
        networkController.validGuardianNoticeCode(guardianPhoneCode, verifyCode, guardianPhoneNumber, object : ValidGuardianNoticeCodeCallback.Listener {
            override fun onSuccess() {
                runOnUiThread { this@UniversalVerifyCodePresenter.view.onValidGuardianNoticeCodeSuccess() }
            }

            override fun onFail(errorMsg: String) {
                runOnUiThread { this@UniversalVerifyCodePresenter.view.onValidGuardianNoticeCodeFail(errorMsg) }
            }
        })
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

        // diabetesTypeValue is parsed with Integer.parseInt, so "2" becomes 2, and a non-numeric
        // string throws NumberFormatException before any request is made. The other values fill
        // RegisterAccountData in constructor order. profile, guardianInfo and userChildInfo are
        // passed alongside it.
        networkController.registerAccountAdd(
            RegisterAccountData(
                account,
                dialCode,
                nationalNumber,
                Integer.parseInt(diabetesTypeValue),
                modifyRandomUUID,
                release,
                versionName,
                privacyFileName,
                selectedImage
            ), profile, guardianInfo, userChildInfo
        )
    }

    override fun sendMoveAccountNoticeCode(isHasNetwork: Boolean, areaCode: Int, sendType: String, nationalNumber: Long) {
        // The controller takes strings. For example, areaCode 44 and nationalNumber 7700900123 are
        // sent as "44" and "7700900123".
        if (isHasNetwork) {
            networkController.sendMoveAccountNoticeCode(
                areaCode.toString(),
                sendType,
                nationalNumber.toString(),
                object : SendMoveAccountNoticeCodeCallBack.Listener {
                    // effectiveTime is passed to the view exactly as the server callback returns
                    // it.
                    override fun onSuccess(effectiveTime: String) {
                        runOnUiThread { view.onSendMoveAccountNoticeCodeSuccess(effectiveTime) }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread { view.onSendMoveAccountNoticeCodeFail(errorMsg) }
                    }
                })
        } else {
            // Offline, no request is made. The view only gets the no-network toast, posted through
            // the executor.
            runOnUiThread { this@UniversalVerifyCodePresenter.view.showToastNoNet() }
        }
    }

    /**
     * guardianPhoneNumber is already a string, so only areaCode is converted. Otherwise this
     * follows the same pattern as sendMoveAccountNoticeCode.
     */
    override fun sendGuardianNoticeCode(isHasNetwork: Boolean, areaCode: Int, sendType: String, guardianPhoneNumber: String) {
        if (isHasNetwork) {
            networkController.sendGuardianNoticeCode(
                areaCode.toString(),
                sendType,
                guardianPhoneNumber,
                object : SendGuardianNoticeCodeCallBack.Listener {
                    override fun onSuccess(effectiveTime: String) {
                        runOnUiThread { view.onSendGuardianNoticeCodeSuccess(effectiveTime) }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread { view.onSendGuardianNoticeCodeFail(errorMsg) }
                    }
                })
        } else {
            runOnUiThread { view.showToastNoNet() }
        }
    }


    override fun validAccountSyncNoticeCode(isHasNetWork: Boolean, areaCode: Int, code: String, phone: Long) {
        // startLoadingView is called directly on the caller's thread, before the network flag is
        // checked. It therefore runs in the offline branch as well, where only the toast follows.
        view.startLoadingView()
        if (isHasNetWork) {
            networkController.validAccountSyncNoticeCode(
                areaCode.toString(),
                code,
                phone.toString(),
                object : ValidAccountSyncNoticeCodeCallBack.Listener {
                    override fun onSuccess() {
                        runOnUiThread { view.onValidAccountSyncNoticeCodeSuccess() }

                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread { view.onValidAccountSyncNoticeCodeFail(errorMsg) }
                    }
                }
            )
        } else {
            runOnUiThread { view.showToastNoNet() }
        }
    }

    override fun moveAccount(isHasNetWork: Boolean, moveAccount: MoveAccount) {
        // This uses the same sequence as validAccountSyncNoticeCode. The loading view starts
        // first, and then either the request is sent or the no-network toast is shown.
        view.startLoadingView()
        if (isHasNetWork) {
            networkController.moveAccount(moveAccount, object : MoveAccountCallback.Listener {
                override fun onSuccess() {
                    runOnUiThread { view.onMoveAccountSuccess() }
                }

                override fun onFail(errorMsg: String) {
                    runOnUiThread { view.onMoveAccountFail(errorMsg) }
                }
            })
        } else {
            runOnUiThread { view.showToastNoNet() }
        }
    }

    override fun updateRelationDB(clinicUid: Int) {
        // Navigation happens only when the status update reports success, and a failure produces
        // no view call. This callback calls the view directly, without runOnUiThread.
        connectionImpl.updateRemoveRelationConnectionStatusByUid(clinicUid) { isSuccess ->
            if (isSuccess) {
                view.goToRelationActivity()
            }
        }
    }

    /**
     * This is the IAppExecutors member that every listener in this class relies on. It simply
     * hands the block to the injected executor.
     */
    override fun runOnUiThread(block: () -> Unit) {
        appExecutors.runOnUiThread(block)
    }
}
