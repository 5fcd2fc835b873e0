/*
 * Links the birthday-verification view to the network layer, converting its callback results into
 * view calls. Both network methods check the caller's flag first and, when offline, only ask the
 * view to show a network toast. Callbacks arrive through listeners and are sent back with
 * runOnUiThread, which comes from the delegated IAppExecutors. formatToDay is purely local string
 * slicing.
 */
package com.belmerix.ui.module.verifyOriginalBirthday

import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.MoveAccountCallback
import com.belmerix.gp920beta.networks.callbacks.VerifyAccountOrBirthdayCallBack
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount

class VerifyOriginalBirthdayPresenter(
        private val view: VerifyOriginalBirthdayActivity,
        private val networkController: NetworkController,
        appExecutorsRun: IAppExecutors
) : VerifyOriginalBirthdayContract.Presenter, IAppExecutors by appExecutorsRun {

    override fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, birthDay: String) {
        if (isNetWork) {
            // The second argument is passed as an empty string, so only the meter serial and
            // birthday are sent.
            networkController.verifyAccountOrBirthday(meterSn, "", birthDay, object : VerifyAccountOrBirthdayCallBack.Listener {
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

                // The returned correctAccount is dropped; the view gets only a signal with no
                // value.
                override fun onCorrectNum(correctAccount: String?) {
                    runOnUiThread {
                        view.onVerifyAccountOrBirthdayCorrectNumber()
                    }
                }

            })
        } else {
            view.showToastCheckNet()
        }
    }

    override fun moveAccount(isHasNetWork: Boolean, moveAccount: MoveAccount) {
        // The loading view starts before the network flag is checked, so it starts in both
        // branches.
        view.startLoadingView()
        if (isHasNetWork) {
            networkController.moveAccount(moveAccount, object : MoveAccountCallback.Listener {
                override fun onSuccess() {
                    runOnUiThread {
                        view.onMoveAccountSuccess()
                    }
                }

                override fun onFail(errorMsg: String) {
                    runOnUiThread {
                        view.onMoveAccountFail(errorMsg)
                    }
                }
            })
        } else {
            view.showToastCheckNet()
        }
    }

    /**
     * Expects year-month-day digits with no separators, at least six characters long. An
     * eight-character input splits into 4, 2 and 2 characters; the day takes whatever remains
     * after index 6. Shorter input makes substring throw StringIndexOutOfBoundsException.
     */
    override fun formatToDay(toDay: String) {
        val year = toDay.substring(0, 4)
        val month = toDay.substring(4, 6)
        val day = toDay.substring(6, toDay.length)

        view.showHintDate(year, month, day)


    }
}
