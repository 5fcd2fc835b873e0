/*
 * Declares the view and presenter roles for a screen that checks a meter serial against a
 * birthday, moves an account and shows a date hint split into year, month and day.
 */
package com.belmerix.ui.module.verifyOriginalBirthday

import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount

interface VerifyOriginalBirthdayContract {

    interface View {
        fun onVerifyAccountOrBirthdaySuccess()
        fun onVerifyAccountOrBirthdayFail(errorMsg: String)
        fun onVerifyAccountOrBirthdayCorrectNumber()
        fun onMoveAccountSuccess()
        fun onMoveAccountFail(errorMsg: String)
        fun showHintDate(year: String, month: String, day: String)
        fun showToastCheckNet()
        fun startLoadingView()

    }

    interface Presenter {
        /**
         * The network flag comes from the caller; the presenter does no connectivity check of its
         * own.
         */
        fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, birthDay: String)
        fun moveAccount(isHasNetWork: Boolean, moveAccount: MoveAccount)
        fun formatToDay(toDay: String)
    }
}
