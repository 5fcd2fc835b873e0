/*
 * Saves profile data to local configuration and the server, and registers accounts, turning
 * network callbacks into View actions. Saving to the server stores a hashed profile key and a UTC
 * time, then runs user-info modify, then point query, then the shared success step. Registration
 * goes straight to that success step. The success step uploads seven measure plans, then tells the
 * view to set its registration config and open meter pairing. View calls run through
 * runOnUiThread, which comes from delegating IAppExecutors to appExecutorsRun.
 */
package com.belmerix.ui.module.tellUsAboutYou

import android.util.Log
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity
import com.belmerix.gp920beta.models.MeasurePlanEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.PointQueryCallback
import com.belmerix.gp920beta.networks.callbacks.RegisterAccountAddCallback
import com.belmerix.gp920beta.networks.callbacks.UserInfoModifyCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.tellUsAboutYou.model.RegisterAccountData
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException

class TellUsAboutYouPresenter(
    private val view: TellUsAboutYouContract.View,
    private val networkController: NetworkController,
    private val configurationService: ConfigurationService,
    private val measurePlanDAO: MeasurePlanDAO,
    private val measurePlanAlertEntity: MeasurePlanAlertEntity,
    appExecutorsRun: IAppExecutors
) : TellUsAboutYouContract.Presenter, IAppExecutors by appExecutorsRun {

    private val TAG = "TellUsAboutYouPresenter"

    /**
     * Counts registration failures. Only the onFail branch of sendRegisterAccountAddAPI changes
     * it, and a success leaves it as it is.
     */
    private var registerAccountFailCount = 0

    override fun saveProfileToDb(profile: Profile, section: String, sectionName: String) {
        Log.d(TAG, "saveProfileToDb: ")
        // Stores the whole profile JSON string, while saveProfileToServer stores only the hash
        // key.
        configurationService.setConfig(section, sectionName, profile.mainJSONString)
    }

    override fun saveProfileToServer(isNetWork: Boolean, profile: Profile, section: String, sectionName: String, sectionTime: String) {
        Log.d(TAG, "saveProfileToServer: ")
        // The key and timestamp are written before any network check, so they are kept even when
        // offline or when a request fails.
        configurationService.setConfig(section, sectionName, genInfoKey(profile))
        configurationService.setConfig(section, sectionTime, DateFormatTools.getCurrentUTC())
        sendUserInfoModifyAPI(isNetWork)
    }

    private fun sendUserInfoModifyAPI(isNetWork: Boolean) {
        Log.d(TAG, "sendUserInfoModifyAPI: ")
        // Without network the view shows a no-network toast and nothing is sent. getPointQueryAPI
        // repeats this check.
        if (isNetWork) {
            networkController.userInfoModify(object : UserInfoModifyCallback.Listener {
                override fun onSuccess(key: String) {
                    // Point query runs only after a successful modify. A failed modify is only
                    // logged, and the view is not told.
                    getPointQueryAPI(isNetWork)
                }

                override fun onFail() {
                    Logger.appendLog(LoggerType.API, TAG, "UserInfoModifyAPI Fail")
                }
            })
        } else runOnUiThread { view.showNoNetWorkToast() }
    }

    override fun sendRegisterAccountAddAPI(isNetWork: Boolean, registerAccountData: RegisterAccountData, profile: Profile, guardianInfo: GuardianInfo, userChildInfo: UserChildInfo) {
        Log.d(TAG, "sendRegisterAccountAddAPI: ")
        if (isNetWork) {
            networkController.registerAccountAdd(registerAccountData, profile, guardianInfo, userChildInfo, object : RegisterAccountAddCallback.Listener {
                override fun onSuccess(uid: String, errMsg: String) {
                    // A success callback can still carry an error message, which
                    // startOnRegisterAccount shows instead of moving on.
                    startOnRegisterAccount(errMsg)
                }

                override fun onFail(errMsg: String) {
                    // Trace: failures at count 0 and 1 ask the view to retry and raise the count
                    // to 1 and 2. The third failure, at count 2, resets it to 0, shows the final
                    // toast and finishes the screen.
                    if (registerAccountFailCount < 2) {
                        Log.d(TAG, "REGISTER_DETAIL_VERIFY_FAIL, errMsg = $errMsg, process auto-recall")
                        runOnUiThread { view.reTryClickRegister() }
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
        } else runOnUiThread { view.showNoNetWorkToast() }
    }

    /**
     * Both flows end here. The server flow passes an empty message, so it always takes the success
     * branch.
     */
    private fun startOnRegisterAccount(errMsg: String) {
        if (errMsg.isNotEmpty()) {
            runOnUiThread { view.showToastRegisterAccountAddAPIFail(errMsg) }
            return
        }
        measurePlanAllUpload()
        runOnUiThread {
            // The config is set before navigation, inside the same UI task, and the plan upload
            // starts before either.
            view.setOnRegisterAccountConfig()
            view.goToMeterPairActivity()
        }
    }

    private fun measurePlanAllUpload() {
        val measurePlanEntityList: MutableList<MeasurePlanEntity> = mutableListOf()
        // Indices 0 to 6 fetch the plans for keys 1 through 7, in order. All seven are sent with
        // the one shared alert entity.
        for (i in 0..6) {
            measurePlanEntityList.add(measurePlanDAO.getMeasurePlanEntity(i + 1))
        }
        networkController.measurePlanNotifyUploadV2(measurePlanEntityList, measurePlanAlertEntity)
    }

    private fun getPointQueryAPI(isNetWork: Boolean) {
        Log.d(TAG, "getPointQueryAPI: ")
        if (isNetWork) {
            networkController.pointQuery(object : PointQueryCallback.Listener {
                override fun onSuccess() {
                    startOnRegisterAccount("")
                }

                // A failed point query is ignored, so the server flow stops here without telling
                // the view.
                override fun onFail() {}
            })
        } else runOnUiThread { view.showNoNetWorkToast() }
    }

    private fun genInfoKey(profile: Profile): String {
        // A type of 0 becomes an empty string. Any other value, null included, goes through
        // toString, so null adds the text null.
        val diabetesType =
            if (profile.diabetesType == null || profile.diabetesType != 0) profile.diabetesType.toString() else ""
        val card = profile.account
        val name = profile.name
        val gender = profile.gender
        // Dashes are removed, for example 1990-05-01 becomes 19900501.
        val birthday = profile.birthday.replace("-", "")
        val email = profile.email
        // Locale.US forces a dot and two decimals, for example 172.456 gives 172.46.
        val height = String.format(Locale.US, "%.2f", profile.height)
        val weight = String.format(Locale.US, "%.2f", profile.weight)
        // Fields are joined with no separator in this fixed order. Changing the order or any
        // format changes the key.
        var raw = card + name + gender + birthday + email + height + weight + diabetesType +
                profile.dateOfDiagnosisYear + profile.dateOfDiagnosisMonth +
                profile.emergencyName + profile.emergencyPhone
        val jsonArray = profile.phoneInfo
        val len = jsonArray.length()
        // Entries marked delTag are skipped. An entry that fails to parse is logged and adds
        // nothing, while earlier entries stay in raw.
        for (i in 0 until len) try {
            val obj = jsonArray.getJSONObject(i)
            if (obj.getBoolean("delTag")) continue
            raw += obj.getString("type") + obj.getString("code") + obj.getString("phone")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // drop "NONE" placeholders before hashing
        raw = raw.replace("NONE", "")
        // Returns the result of Md5Base64.getSHA256Base64. If the algorithm is missing, the error
        // is printed and an empty string is returned.
        try {
            return Md5Base64.getSHA256Base64(raw)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

}
