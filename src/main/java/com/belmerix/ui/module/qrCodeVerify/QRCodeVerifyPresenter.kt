/*
 * Checks a scanned QR code and the phone account before asking the server to validate them, then
 * routes the server's answer to the screen. The presenter also implements the view contract, and
 * each view method forwards to the wrapped view, so both check methods act through these
 * forwarders.
 */
package com.belmerix.ui.module.qrCodeVerify

import com.belmerix.gp920beta.networks.NetworkController

class QRCodeVerifyPresenter(private val view: QRCodeVerifyContract.View,
                            private val networkController: NetworkController) :
        QRCodeVerifyContract.Presenter, QRCodeVerifyContract.View {

    override fun checkQRCodeIsSafe(
        qrCode: String,
        areaCode: Int,
        nationNumber: Long,
        account: String,
        uuid: String,
        osVersion: Int,
        appVersion: String
    ) {
        // An empty QR code is reported before the phone fields are checked, and the request goes
        // out only when both checks pass.
        if (qrCode.isEmpty()) {
            showErrorQRCodeMessage()
        } else if (nationNumber == 0L || account.isEmpty()) {
            showPhoneErrorDialog()
        } else {
            networkController.validMobileNumberQRCode(
                qrCode, areaCode, nationNumber, account, uuid, osVersion, appVersion)
            showLoadingWindow()
        }
    }

    override fun checkVerifyReturnData(isExitUser: Boolean, qrCode: String, token: String) {
        if (qrCode.isNotEmpty()) {
            // A known user needs a token to start the user-info download, while a user who is not
            // known goes to login or registration marked as new.
            if (isExitUser) {
                if (token.isNotEmpty()) {
                    startDownloadUserInfo()
                } else {
                    showVerifyFailed("")
                }
            } else {
                goToLoginOrRegisterActivity(
                    true, qrCode, token)
            }
        } else {
            showErrorQRCodeMessage()
        }
    }

    override fun goToLoginOrRegisterActivity(isNewUser: Boolean, qrCode: String, token: String) {
        view.goToLoginOrRegisterActivity(isNewUser, qrCode, token)
    }

    override fun showErrorQRCodeMessage() {
        view.showErrorQRCodeMessage()
    }

    override fun showLoadingWindow() {
        view.showLoadingWindow()
    }

    override fun showPhoneErrorDialog() {
        view.showPhoneErrorDialog()
    }

    override fun showVerifyFailed(errMsg: String) {
        view.showVerifyFailed(errMsg)
    }

    override fun startDownloadUserInfo() {
        view.startDownloadUserInfo()
    }
}
