/*
 * Declares the two sides of the birthday verification screen: the presenter takes a network flag
 * with a meter serial and birthday, or a MoveAccount request, and answers through the View
 * callbacks below.
 */
package com.belmerix.ui.module.verify_original_birthday

import com.belmerix.ui.module.universal_verify_code.model.MoveAccount

interface VerifyOriginalBirthdayContract {
    interface Presenter {
        fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, birthDay: String)
        fun moveAccount(isHasNetWork: Boolean, moveAccount: MoveAccount)
        fun formatToDay(toDay:String)
    }

    interface View {
        fun showToastCheckNet()
        fun startLoadingView()

        fun showHintDate(year:String, month:String,day:String)

        fun onVerifyAccountOrBirthdaySuccess()
        /**
         * Takes no argument, so the account string that the presenter's network callback receives
         * never reaches the view.
         */
        fun onVerifyAccountOrBirthdayCorrectNumber()
        fun onVerifyAccountOrBirthdayFail(errorMsg: String)

        fun onMoveAccountSuccess()
        fun onMoveAccountFail(errorMsg: String)
    }
}
