/*
 * Drives the screen that checks a user's original phone number. Each request first tests the
 * network flag and shows a check-network toast when it is false. Otherwise it calls
 * NetworkController and forwards every callback result to the view through runOnUiThread from the
 * delegated IAppExecutors. Verification ends in success, failure or a corrected account, which is
 * cut to its last three characters before display. Sending the move-account notice code reports
 * either an effective time or an error.
 */
package com.belmerix.ui.module.verify_original_phone_number

import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.Callbacks.SendMoveAccountNoticeCodeCallBack
import com.belmerix.gp920beta.networks.Callbacks.VerifyAccountOrBirthdayCallBack
import com.belmerix.gp920beta.networks.NetworkController

internal class VerifyOriginalPhoneNumberPresenter(
    var view: VerifyOriginalPhoneNumberActivity,
    private var networkController: NetworkController,
    appExecutorsRun: IAppExecutors
) : VerifyOriginalPhoneNumberContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * True for any non-empty string, so whitespace-only input such as " " still passes.
     */
    override fun checkEditPhoneNumber(phoneNumber: String): Boolean {
        return phoneNumber.isNotEmpty() || phoneNumber != ""
    }

    override fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, phoneNumber: String) {
        if (isNetWork) {
            networkController.verifyAccountOrBirthday(
                meterSn,
                phoneNumber,
                "",
                object : VerifyAccountOrBirthdayCallBack.Listener {
                    override fun onSuccess() {
                        runOnUiThread { view.onVerifyAccountOrBirthdaySuccess() }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread { view.onVerifyAccountOrBirthdayFail(errorMsg) }
                    }

                    // A null corrected account is dropped inside the UI block, so the view gets no
                    // callback at all.
                    override fun onCorrectNum(correctAccount: String?) {
                        runOnUiThread {
                            correctAccount?.let {
                                view.onVerifyAccountOrBirthdayCorrectNumber(formatAccount(correctAccount))
                            }
                        }
                    }
                })
        } else runOnUiThread { view.showToastCheckNet() }
    }

    override fun sendMoveAccountNoticeCode(
        isNetWork: Boolean,
        areaCode: String,
        sendType: String,
        originalPhoneNumber: String
    ) {
        if (isNetWork) {
            networkController.sendMoveAccountNoticeCode(
                areaCode,
                sendType,
                originalPhoneNumber,
                object : SendMoveAccountNoticeCodeCallBack.Listener {
                    // effectiveTime reaches the view unparsed, as the raw string from the
                    // callback.
                    override fun onSuccess(effectiveTime: String) {
                        runOnUiThread { view.onSendMoveAccountNoticeCodeSuccess(effectiveTime) }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread { view.onSendMoveAccountNoticeCodeFail(errorMsg) }
                    }
                })
        } else runOnUiThread { view.showToastCheckNet() }
    }

    // Keeps only the last three characters of the account
    override fun formatAccount(accountNum: String): String {
        // For "12345678" this yields "678"; an account shorter than three characters makes
        // substring throw StringIndexOutOfBoundsException.
        return accountNum.substring(accountNum.length - 3, accountNum.length)
    }
}
