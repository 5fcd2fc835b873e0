/*
 * Declares the two sides of QR-code verification: the View callbacks a screen offers for errors,
 * loading, user-info download and navigation, and the Presenter calls that submit a scanned code
 * and then read the verification reply.
 */
package com.belmerix.ui.module.qrCodeVerify

interface QRCodeVerifyContract {

    interface View {
        fun showErrorQRCodeMessage()
        fun showPhoneErrorDialog()
        fun showLoadingWindow()
        fun goToLoginOrRegisterActivity(isNewUser: Boolean, qrCode: String, token: String)
        fun startDownloadUserInfo()
        fun showVerifyFailed(errMsg: String)
    }

    interface Presenter {
        fun checkQRCodeIsSafe(qrCode: String, areaCode: Int, nationNumber: Long, account: String, uuid: String, osVersion: Int, appVersion: String)
        fun checkVerifyReturnData(isExitUser: Boolean, qrCode: String, token: String)
    }

}
