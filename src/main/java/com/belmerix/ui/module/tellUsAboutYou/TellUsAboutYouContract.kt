/*
 * Defines how the profile and registration screen and its presenter talk to each other. The
 * presenter gets a network flag plus profile and registration data. It reports back only through
 * View callbacks: toasts, a retry request, config setup, opening meter pairing, or finishing.
 */
package com.belmerix.ui.module.tellUsAboutYou

import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.tellUsAboutYou.model.RegisterAccountData
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo

interface TellUsAboutYouContract {

    interface View {

        fun showNoNetWorkToast()

        fun goToMeterPairActivity()

        fun showToastRegisterAccountAddAPIFail(errMsg: String)

        /**
         * The presenter calls this on the third registration failure in a row, together with
         * isFinish.
         */
        fun showToastRegisterAccountAddAPIFailForThree(errMsg: String)

        fun reTryClickRegister()

        fun setOnRegisterAccountConfig()

        fun isFinish()
    }

    interface Presenter {

        fun saveProfileToServer(isNetWork: Boolean, profile: Profile, section: String, sectionName: String, sectionTime: String)

        fun saveProfileToDb(profile: Profile, section: String, sectionName: String)

        fun sendRegisterAccountAddAPI(isNetWork: Boolean, registerAccountData: RegisterAccountData, profile: Profile, guardianInfo: GuardianInfo, userChildInfo: UserChildInfo)
    }

}
