/*
 * Pairs the coupon list screen with its presenter: the presenter loads redeem events and reports
 * back through View callbacks for the enabled and not-yet lists, their empty states and log
 * upload, and supplies a dialog's date text.
 */
package com.belmerix.ui.module.coupon.couponList

import com.belmerix.gp920beta.models.RedeemEventEntity

interface CouponListContract {
    interface View {
        fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>)

        fun entityEmpty()

        fun entityNotYetEmpty()

        fun onGetEntityNotYetList(entityNotYetList: List<RedeemEventEntity>)

        fun uploadToSlack()
    }

    interface Presenter {
        fun pointRedeemEventList(isHaveNetWork: Boolean)

        fun getLocalPointRedeemEventList()

        fun queryConfigurationServicePointEventList()

        fun getDialogMonth(date: String, localYear: Int): List<String>
    }
}
