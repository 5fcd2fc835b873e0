/*
 * Decides what going back from the coupon list means. The news and point-history origins both ask
 * the view to return to the main screen, and any other origin value gets no action here.
 */
package com.belmerix.ui.module.coupon

import com.belmerix.gp920beta.database.dao.ConnectionsDAO

class CouponPresenter(private val connectionsDAO: ConnectionsDAO, private val view: CouponContract.View) : CouponContract.Presenter {

    override fun goBack(comeFromType: Int) {
        // Unmatched values such as 0 or 3 fall through with no effect.
        when (comeFromType) {
            CouponActivity.COME_FROM_NEWS -> this.view.onGoBackToMainActivity()
            CouponActivity.COME_FROM_POINT_TRANS_HISTORY -> this.view.onGoBackToMainActivity()
        }
    }
}
