/*
 * Defines the contract between the coupon history screen and its presenter. The presenter loads
 * history from local storage and from the network and reports results through the View callbacks.
 * The View also offers two screens a tapped entry can lead to, plus an empty state and an error
 * toast.
 */
package com.belmerix.ui.module.coupon.couponHistory

import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.ui.module.reward.couponRedeemHistory.model.CouponInfoData

interface CouponHistoryContract {

    interface View {

        fun goToCouponRedeemInfo(
            couponItemList: List<CouponInfoData>,
            barCode: String
        )

        fun onGetAllLocalCouponHistory(pointTransEntities: List<PointTransEntity>)

        fun onGetAllNetCouponHistory(pointTransEntities: List<PointTransEntity>)

        fun showToast(errorMsg: Int)

        fun gotoPointHistoryActivity(pointTransEntity: PointTransEntity)

        fun showNoHistoryData()
    }

    interface Presenter {

        fun getAllLocalCouponHistory()

        fun getAllNetCouponHistory(isHaveNetWork: Boolean)

        /**
         * The View's 24-hour and English-locale flags are passed along with the tapped entry.
         */
        fun checkIsNewCoupon(
            pointTransEntity: PointTransEntity,
            is24Hour: Boolean,
            localEn: Boolean
        )
    }
}
