/*
 * Defines the two sides of the tell-us-about-you screen: the presenter saves the profile locally
 * or to the server and registers the account, and the view receives the results as navigation,
 * toasts and retry requests.
 */
package com.belmerix.ui.module.tell_us_about_you

import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.tell_us_about_you.model.RegisterAccountData
import com.belmerix.ui.module.universal_verify_code.model.GuardianInfo
import com.belmerix.ui.module.universal_verify_code.model.UserChildInfo

interface TellUsAboutYouContract {
    interface View {
        fun setOnRegisterAccountConfig()
        fun goToMeterPairActivity()
        fun isFinish()
        fun showNoNetWorkToast()
        fun showToastRegisterAccountAddAPIFail(errMsg: String)
        fun showToastRegisterAccountAddAPIFailForThree(errMsg: String)
        /**
         * Called by the presenter to repeat registration after one of its first two failures.
         */
        fun reTryClickRegister()
    }

    interface Presenter {

        fun saveProfileToDb(profile: Profile, section: String, sectionName: String)

        fun saveProfileToServer(isNetWork: Boolean, profile: Profile, section: String, sectionName: String, sectionTime: String)

        fun sendRegisterAccountAddAPI(isNetWork: Boolean, registerAccountData: RegisterAccountData, profile: Profile, guardianInfo: GuardianInfo, userChildInfo: UserChildInfo)

    }
}
