/*
 * Checks the phone-number input and sends the account-verify and send-notice-code requests through
 * NetworkController. Every callback result goes back to the activity through runOnUiThread, which
 * comes from the delegated IAppExecutors. When isNetWork is false, no request is sent and the view
 * is only asked to show its check-network toast. A correct-number reply is cut down by
 * formatAccount before the view sees it.
 */
package com.belmerix.ui.module.verifyOriginalPhoneNumber

import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.SendMoveAccountNoticeCodeCallBack
import com.belmerix.gp920beta.networks.callbacks.VerifyAccountOrBirthdayCallBack

/**
 * Delegating IAppExecutors to appExecutorsRun is what supplies runOnUiThread to every callback
 * below.
 */
class VerifyOriginalPhoneNumberPresenter(
    var view: VerifyOriginalPhoneNumberActivity, private val networkController: NetworkController, appExecutorsRun: IAppExecutors
) : VerifyOriginalPhoneNumberContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * True for any string that is not empty and not whitespace-only.
     */
    override fun checkEditPhoneNumber(phoneNumber: String): Boolean = phoneNumber.isNotBlank()

    override fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, phoneNumber: String) {
        if (isNetWork) {
            networkController.verifyAccountOrBirthday(meterSn, phoneNumber, "", object : VerifyAccountOrBirthdayCallBack.Listener {
                override fun onSuccess() {
                    runOnUiThread {
                        view.onVerifyAccountOrBirthdaySuccess()
                    }
                }

                override fun onFail(errorMsg: String) {
                    runOnUiThread {
                        view.onVerifyAccountOrBirthdayFail(errorMsg)
                    }
                }

                // A null correctAccount is dropped, so the view gets no call at all; a non-null
                // one is shortened to its last three characters first.
                override fun onCorrectNum(correctAccount: String?) {
                    runOnUiThread {
                        correctAccount?.let {
                            view.onVerifyAccountOrBirthdayCorrectNumber(formatAccount(it))
                        }
                    }
                }
            })
        } else runOnUiThread { view.showToastCheckNet() }
    }

    /**
     * The three strings are passed to the controller unchanged and in the same order; only
     * effectiveTime or errorMsg comes back to the view.
     */
    override fun sendMoveAccountNoticeCode(isNetWork: Boolean, areaCode: String, sendType: String, originalPhoneNumber: String) {
        if (isNetWork) {
            networkController.sendMoveAccountNoticeCode(areaCode, sendType, originalPhoneNumber, object : SendMoveAccountNoticeCodeCallBack.Listener {
                override fun onSuccess(effectiveTime: String) {
                    runOnUiThread {
                        view.onSendMoveAccountNoticeCodeSuccess(effectiveTime)
                    }
                }

                override fun onFail(errorMsg: String) {
                    runOnUiThread {
                        view.onSendMoveAccountNoticeCodeFail(errorMsg)
                    }
                }
            })
        } else runOnUiThread { view.showToastCheckNet() }
    }

    /**
     * Returns the last three characters, e.g. "0912345678" gives "678". The input must have at
     * least three characters, or the negative start index makes substring throw.
     */
    override fun formatAccount(accountNum: String): String {
        return accountNum.substring(accountNum.length - 3, accountNum.length)
    }
}
