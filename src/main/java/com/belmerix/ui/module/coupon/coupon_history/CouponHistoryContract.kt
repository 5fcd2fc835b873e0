/*
 * Pairs a presenter and a view for the coupon history screen. The presenter loads history from the
 * local store or from the network and handles a tapped entry together with the display flags. The
 * view shows the loaded lists, an empty state, a toast, point history or redeem details.
 */
package com.belmerix.ui.module.coupon.coupon_history

import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.ui.module.reward.coupon_redeem_history.model.CouponInfoData

interface CouponHistoryContract {
    interface Presenter {
        fun getAllLocalCouponHistory()
        /**
         * The caller passes in the network state instead of the presenter checking it.
         */
        fun getAllNetCouponHistory(isHaveNetWork: Boolean)
        fun checkIsNewCoupon(pointTransEntity: PointTransEntity, is24Hour: Boolean, localEn: Boolean)
    }

    interface View {
        fun onGetAllLocalCouponHistory(pointTransEntities: List<PointTransEntity>)
        fun onGetAllNetCouponHistory(pointTransEntities: List<PointTransEntity>)
        fun gotoPointHistoryActivity(pointTransEntity: PointTransEntity)
        fun showNoHistoryData()
        fun showToast(errorMsg: Int)
        fun goToCouponRedeemInfo(couponItemList: List<CouponInfoData>, barCode: String)
    }
}
