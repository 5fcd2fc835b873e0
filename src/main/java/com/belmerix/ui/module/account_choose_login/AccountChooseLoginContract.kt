/*
 * Declares the view and presenter roles that split the account-choose-login screen's work.
 */
package com.belmerix.ui.module.account_choose_login

interface AccountChooseLoginContract {
    interface View {
        fun showErrorDialog()
    }

    interface Presenter {
        fun onApiCheckServerStatus(uuid: String, release: String, deviceName: String)
        fun onApiSendMobileNumberNoticeCode(dialCode: Int, nationNumber: Long, account: String, allowType: String)
    }
}
