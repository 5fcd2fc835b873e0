/*
 * Defines the two sides of the coupon exchange screen. The presenter receives the event entity and
 * the button click, and answers only by calling these View methods to style, fill and enable the
 * screen, or to open the web view.
 */
package com.belmerix.ui.module.coupon.couponExchange

import com.belmerix.gp920beta.models.RedeemEventEntity

interface CouponExchangeContract {
    interface View {
        fun onGetArgument(redeemEventEntity: RedeemEventEntity, notionList: List<String>)
        fun onChangeVIPView()
        fun onChangeBirthView()
        fun setExchangeTitleIcon(resource: Int)
        fun setBottomBtnEnable()
        fun setBottomBtnDisable()
        fun showQrCodeStoreCodeNullMessage()
        fun goIntoRewardsWebView(url: String, redeemEventEntity: RedeemEventEntity)
        fun showToastNoNet()
    }

    interface Presenter {
        fun checkCouponExchangeEvenEndDate(isNet: Boolean, webViewDomain: String)
        fun getArgument(redeemEventEntity: RedeemEventEntity)
    }
}
