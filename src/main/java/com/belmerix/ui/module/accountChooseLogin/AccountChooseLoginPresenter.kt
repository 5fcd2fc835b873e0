/*
 * Forwards the activity's requests to the NetworkController. It implements the View interface by
 * delegating to the view passed in, so its own showErrorDialog call reaches the activity. Neither
 * method returns a result to its caller.
 */
package com.belmerix.ui.module.accountChooseLogin

import com.belmerix.gp920beta.networks.NetworkController

class AccountChooseLoginPresenter(
    view: AccountChooseLoginContract.View,
    private val networkController: NetworkController
) : AccountChooseLoginContract.Presenter, AccountChooseLoginContract.View by view {
    override fun onApiCheckServerStatus(uuid: String, release: String, deviceName: String) {
        networkController.checkStatus(uuid, release, deviceName, null)
    }

    override fun onApiSendMobileNumberNoticeCode(
        dialCode: Int,
        nationNumber: Long,
        account: String,
        allowType: String
    ) {
        // Both a positive national number and a non-empty account are required; for example, a
        // national number of 0 shows the error dialog instead of sending a request.
        if (nationNumber > 0 && account.isNotEmpty()) {
            networkController.sendMobileNumberNoticeCode(
                dialCode,
                nationNumber,
                account,
                allowType
            )
        } else {
            showErrorDialog()
        }
    }
}
