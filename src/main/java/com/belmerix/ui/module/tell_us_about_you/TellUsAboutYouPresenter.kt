/*
 * Saves a user profile and registers an account, driving the screen through its view callbacks.
 * Saving to the server writes a SHA-256 digest of the profile and a UTC time into configuration,
 * then runs the user-info-modify call followed by the point query. Registration calls the
 * register-account API, and on failure asks the view to retry. Both flows end in
 * startOnRegisterAccount, which uploads the measure plans and opens meter pairing. View updates
 * from network callbacks are posted with runOnUiThread.
 */
package com.belmerix.ui.module.tell_us_about_you

import android.util.Log
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity
import com.belmerix.gp920beta.models.MeasurePlanEntity
import com.belmerix.gp920beta.networks.Callbacks.PointQueryCallback
import com.belmerix.gp920beta.networks.Callbacks.RegisterAccountAddCallback
import com.belmerix.gp920beta.networks.Callbacks.UserInfoModifyCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.tell_us_about_you.model.RegisterAccountData
import com.belmerix.ui.module.universal_verify_code.model.GuardianInfo
import com.belmerix.ui.module.universal_verify_code.model.UserChildInfo
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException

/**
 * runOnUiThread is supplied by the IAppExecutors passed in, through Kotlin interface delegation.
 */
class TellUsAboutYouPresenter(
    private val view: TellUsAboutYouContract.View,
    private val networkController: NetworkController,
    private val configurationService: ConfigurationService,
    private val measurePlanDAO: MeasurePlanDAO,
    private val measurePlanAlertEntity: MeasurePlanAlertEntity,
    appExecutorsRun: IAppExecutors
) : TellUsAboutYouContract.Presenter, IAppExecutors by appExecutorsRun {

    private val TAG = TellUsAboutYouPresenter::class.java.simpleName

    override fun saveProfileToDb(profile: Profile, section: String, sectionName: String) {
        Log.d(TAG, "saveProfileToDb: ")
        // Stores the profile's full JSON under the given section and name, with no network call.
        configurationService.setConfig(section, sectionName, profile.mainJSONString)
    }

    override fun saveProfileToServer(isNetWork: Boolean, profile: Profile, section: String, sectionName: String, sectionTime: String) {
        Log.d(TAG, "saveProfileToServer: ")
        // Here the digest is stored instead of the JSON, and sectionTime in the same section
        // records when it was written.
        configurationService.setConfig(section, sectionName, genInfoKey(profile))
        configurationService.setConfig(section, sectionTime, DateFormatTools.getCurrentUTC())
        sendUserInfoModifyAPI(isNetWork)
    }

    private fun sendUserInfoModifyAPI(isNetWork: Boolean) {
        Log.d(TAG, "sendUserInfoModifyAPI: ")
        // Without network only a toast is shown; the digest and time written above stay in
        // configuration.
        if (isNetWork) {
            networkController.userInfoModify(object : UserInfoModifyCallback.Listener {
                override fun onSuccess() {
                    getPointQueryAPI(isNetWork)
                }

                override fun onFail() {
                    Logger.appendLog(LoggerType.API, TellUsAboutYouPresenter::class.java.simpleName, "UserInfoModifyAPI Fail")
                }
            })
        } else {
            runOnUiThread {
                view.showNoNetWorkToast()
            }
        }
    }

    /**
     * Counts registration failures across calls; a success does not reset it, only the failure
     * that finds it at 2.
     */
    private var registerAccountFailCount = 0
    override fun sendRegisterAccountAddAPI(isNetWork: Boolean, registerAccountData: RegisterAccountData, profile: Profile, guardianInfo: GuardianInfo, userChildInfo: UserChildInfo) {
        Log.d(TAG, "sendRegisterAccountAddAPI: ")
        if (isNetWork) {
            networkController.registerAccountAdd(registerAccountData, profile, guardianInfo, userChildInfo, object : RegisterAccountAddCallback.Listener {
                override fun onSuccess(uid: String, errMsg: String) {
                    startOnRegisterAccount(errMsg)
                }

                override fun onFail(errMsg: String) {
                    // With the count at 0 or 1 the view is asked to retry and the count rises; the
                    // failure that finds it at 2 resets it, shows the error and finishes the
                    // screen.
                    if (registerAccountFailCount < 2) {
                        Log.d(TAG, "REGISTER_DETAIL_VERIFY_FAIL, errMsg = $errMsg, process auto-recall")
                        runOnUiThread {
                            view.reTryClickRegister()
                        }
                        registerAccountFailCount++
                    } else {
                        registerAccountFailCount = 0
                        Log.d(TAG, "REGISTER_DETAIL_VERIFY_FAIL 3 times, errMsg = $errMsg, stop auto-recall")
                        runOnUiThread {
                            view.showToastRegisterAccountAddAPIFailForThree(errMsg)
                            view.isFinish()
                        }

                    }
                }
            })
        } else {
            runOnUiThread {
                view.showNoNetWorkToast()
            }
        }
    }

    /**
     * A non-empty errMsg from the server means the toast is shown and nothing is uploaded or
     * navigated. The point-query path passes an empty message, so it always takes the
     * upload-and-navigate branch.
     */
    private fun startOnRegisterAccount(errMsg: String) {
        if (errMsg.isNotEmpty()) {
            runOnUiThread {
                view.showToastRegisterAccountAddAPIFail(errMsg)
            }
        } else {
            measurePlanAllUpload()
            view.setOnRegisterAccountConfig()
            view.goToMeterPairActivity()
        }
    }

    private fun measurePlanAllUpload() {
        val planEntityList = ArrayList<MeasurePlanEntity>()
        // The range 0..6 is inclusive, so seven entities with ids 1 through 7 are read and sent in
        // one upload with the injected alert entity.
        for (i in 0..6) {
            planEntityList.add(measurePlanDAO.getMeasurePlanEntity(i + 1))
        }
        networkController.measurePlanNotifyUploadV2(planEntityList, measurePlanAlertEntity)
    }

    private fun getPointQueryAPI(isNetWork: Boolean) {
        Log.d(TAG, "getPointQueryAPI: ")
        if (isNetWork) {
            networkController.pointQuery(object : PointQueryCallback.Listener {
                override fun onSuccess() {
                    startOnRegisterAccount("")
                }

                override fun onFail() {}
            })
        } else {
            runOnUiThread {
                view.showNoNetWorkToast()
            }
        }
    }

    private fun genInfoKey(profile: Profile): String {
        // A type of 0 adds nothing to the key; other values add their text, so 2 adds "2".
        val diabetesType = if (profile.diabetesType == null || profile.diabetesType != 0) {
            profile.diabetesType.toString()
        } else {
            ""
        }

        // Fields are joined with no separator. Dashes are removed from birthday, so 1990-05-01
        // becomes 19900501. Height and weight get two decimals with a US decimal point, so 170.5
        // becomes 170.50 whatever the device locale.
        var phoneInfo = profile.account + profile.name + profile.gender +
                profile.birthday.replace("-", "") +
                profile.email +
                String.format(Locale.US, "%.2f", profile.height) +
                String.format(Locale.US, "%.2f", profile.weight) +
                diabetesType +
                profile.dateOfDiagnosisYear +
                profile.dateOfDiagnosisMonth +
                profile.emergencyName +
                profile.emergencyPhone

        val arrayJSON = profile.phoneInfo
        for (i in 0 until arrayJSON.length()) {
            try {
                val jo = arrayJSON.getJSONObject(i)
                // Only entries whose delTag is false add their type, code and phone. An entry with
                // a missing or mistyped key throws JSONException, which is printed, and the loop
                // goes on to the next entry.
                if (!jo.getBoolean("delTag")) {
                    phoneInfo = phoneInfo + jo.getString("type") + jo.getString("code") +
                            jo.getString("phone")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Every occurrence of NONE is removed from the whole joined string before hashing,
        // including inside field values.
        phoneInfo = phoneInfo.replace("NONE", "")


        // The key is the Base64 text of the SHA-256 digest; if that algorithm is unavailable, an
        // empty string is returned and stored.
        return try {
            Md5Base64.getSHA256Base64(phoneInfo)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }
}
