/*
 * Defines both sides of this screen's presenter split: the presenter checks the number, verifies
 * it and sends the notice code, and it reports each outcome through a matching View callback.
 */
package com.belmerix.ui.module.verifyOriginalPhoneNumber

interface VerifyOriginalPhoneNumberContract {
    /**
     * Each request has a success and a failure callback; verification can also report the correct
     * account instead.
     */
    interface View {
        fun showToastCheckNet()
        fun onVerifyAccountOrBirthdaySuccess()
        fun onVerifyAccountOrBirthdayFail(errorMsg: String)
        fun onVerifyAccountOrBirthdayCorrectNumber(correctAccount: String)
        fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String)
        fun onSendMoveAccountNoticeCodeFail(errorMsg: String)
    }

    interface Presenter {
        fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, phoneNumber: String)
        fun sendMoveAccountNoticeCode(isNetWork: Boolean, areaCode: String, sendType: String, originalPhoneNumber: String)
        fun checkEditPhoneNumber(phoneNumber: String): Boolean
        fun formatAccount(accountNum: String): String
    }
}
