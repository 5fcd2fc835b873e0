/*
 * Pairs the phone verification screen with its presenter. The presenter methods start checks and
 * requests, and the View methods are how results come back.
 */
package com.belmerix.ui.module.verify_original_phone_number

interface VerifyOriginalPhoneNumberContract {
    interface View {
        fun onVerifyAccountOrBirthdaySuccess()
        fun onVerifyAccountOrBirthdayFail(errorMsg: String)
        fun onVerifyAccountOrBirthdayCorrectNumber(correctAccount: String)
        fun showToastCheckNet()

        fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String)
        fun onSendMoveAccountNoticeCodeFail(errorMsg: String)
    }

    interface Presenter {

        fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, phoneNumber: String)

        fun checkEditPhoneNumber(phoneNumber: String): Boolean

        fun formatAccount(accountNum: String): String

        /**
         * sendType carries the screen's SMS constant as text.
         */
        fun sendMoveAccountNoticeCode(isNetWork: Boolean, areaCode: String, sendType: String, originalPhoneNumber: String)
    }
}
