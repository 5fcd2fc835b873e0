/*
 * Forwards the screen's requests to NetworkController. Because it implements View by delegating to
 * the passed view, showErrorDialog here runs the activity's dialog.
 */
package com.belmerix.ui.module.account_choose_login

import com.belmerix.gp920beta.networks.NetworkController

class AccountChooseLoginPresenter(view: AccountChooseLoginContract.View, private val networkController: NetworkController) :
        AccountChooseLoginContract.Presenter, AccountChooseLoginContract.View by view {

    override fun onApiCheckServerStatus(uuid: String, release: String, deviceName: String) {
        networkController.checkStatus(uuid, release, deviceName, null)
    }

    override fun onApiSendMobileNumberNoticeCode(dialCode: Int, nationNumber: Long, account: String, allowType: String) {
        // Both checks must pass, so a nationalNumber of 0 or an empty account shows the error
        // dialog instead of sending.
        if (nationNumber > 0 && account.isNotEmpty()) {
            networkController.sendMobileNumberNoticeCode(dialCode, nationNumber, account, allowType)
        } else {
            showErrorDialog()
        }
    }

}
