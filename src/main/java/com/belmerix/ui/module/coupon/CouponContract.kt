/*
 * Declares the view and presenter roles that the coupon screen and CouponPresenter implement.
 */
package com.belmerix.ui.module.coupon

interface CouponContract {

    interface View {
        fun onGoBackToMainActivity()
    }

    interface Presenter {
        fun goBack(comeFromType: Int)
    }
}
