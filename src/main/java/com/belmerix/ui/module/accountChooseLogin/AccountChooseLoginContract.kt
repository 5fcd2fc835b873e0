/*
 * Defines the pair of roles: the presenter takes server-status and SMS-code requests, and the view
 * only needs to show an error dialog.
 */
package com.belmerix.ui.module.accountChooseLogin

interface AccountChooseLoginContract {

    interface Presenter {
        fun onApiCheckServerStatus(uuid: String, release: String, deviceName: String)
        fun onApiSendMobileNumberNoticeCode(
            dialCode: Int,
            nationNumber: Long,
            account: String,
            allowType: String
        )
    }

    interface View {
        fun showErrorDialog()
    }
}
