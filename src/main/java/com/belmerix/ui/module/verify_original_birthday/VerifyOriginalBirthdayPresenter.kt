/*
 * Passes birthday checks and account moves to NetworkController and sends each callback result
 * back to the activity through runOnUiThread from the delegated IAppExecutors. Without a network,
 * both requests stop early and show the check-net toast. formatToDay splits a compact date string
 * into parts for the hint.
 */
package com.belmerix.ui.module.verify_original_birthday

import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.Callbacks.MoveAccountCallback
import com.belmerix.gp920beta.networks.Callbacks.VerifyAccountOrBirthdayCallBack
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.module.universal_verify_code.model.MoveAccount

class VerifyOriginalBirthdayPresenter(
    private val view: VerifyOriginalBirthdayActivity,
    private var networkController: NetworkController,
    appExecutorsRun: IAppExecutors
) : VerifyOriginalBirthdayContract.Presenter, IAppExecutors by appExecutorsRun {
    override fun verifyAccountOrBirthday(isNetWork: Boolean, meterSn: String, birthDay: String) {
        if (isNetWork) {
            networkController.verifyAccountOrBirthday(
                meterSn,
                "",
                birthDay,
                object : VerifyAccountOrBirthdayCallBack.Listener {
                    override fun onSuccess() {
                        // Results are posted to the UI thread before the activity is touched.
                        runOnUiThread {
                            view.onVerifyAccountOrBirthdaySuccess()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.onVerifyAccountOrBirthdayFail(errorMsg)
                        }
                    }

                    // correctAccount is dropped.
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
        // Loading starts before the network check, so it also starts on the offline path.
        view.startLoadingView()
        if (isHasNetWork) {
            networkController.moveAccount(moveAccount,
                object : MoveAccountCallback.Listener {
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

    override fun formatToDay(toDay: String) {
        // Needs at least six characters, or substring throws StringIndexOutOfBoundsException;
        // "12345678" gives "1234", "56", "78".
        val yearView = toDay.substring(0,4)
        val monthView = toDay.substring(4,6)
        // The day takes every remaining character, so longer input all lands here.
        val dayView = toDay.substring(6,toDay.length)

        view.showHintDate(yearView,monthView,dayView)
    }
    
}
