/*
 * Pairs a view that can only show a network-error toast with a presenter that fetches point
 * transactions and formats display text.
 */
package com.belmerix.ui.module.point.redeemExecute

interface PointRedeemExecuteContract {
    interface View {
        fun showNetWrongToast()
    }

    interface Presenter {
        fun getUsePointTrans(isNet : Boolean)

        fun convertDateTime(timeSystem24: Boolean, convertDateTime : String): String

        fun transNumFormat(transNum: String): String
    }
}
