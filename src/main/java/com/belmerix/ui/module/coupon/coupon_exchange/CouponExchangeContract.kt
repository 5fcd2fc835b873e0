/*
 * Splits the coupon exchange screen into a Presenter that handles actions and results, and a View
 * that the Presenter calls back to fill in the texts, colours, button state, navigation and error
 * toasts.
 */
package com.belmerix.ui.module.coupon.coupon_exchange

import com.belmerix.gp920beta.models.RedeemEventEntity

interface CouponExchangeContract {
    interface View {
        fun onGetArgument(redeemEventEntity: RedeemEventEntity, notionList: List<String>, isNewCoupon: Boolean)
        fun onChangeVIPView()
        fun onChangeBirthView()
        fun setExchangeTitleIcon(resource: Int)
        fun setBottomBtnNotOnClick()
        fun setBottomBtnOnClick()
        fun onGoToScanQRCodeActivity(eventId: Int, eventItem: Int)
        fun showQrCodeStoreCodeNullMessage()
        fun showToastNoNet()
        fun goIntoRewardsWebView(url: String, redeemEventEntity: RedeemEventEntity)
    }

    /**
     * The fragment calls getArgument once at setup, checkCouponExchangeEvenEndDate on each bottom
     * button click, and checkQrCodeEventNotNullForCallback after a scan result.
     */
    interface Presenter {
        fun getArgument(redeemEventEntity: RedeemEventEntity)
        fun goToScanQRCodeActivity()
        fun checkQrCodeEventNotNullForCallback(domain: String, storeCode: String, language: String)
        fun checkCouponExchangeEvenEndDate(isNet: Boolean, webViewDomain: String, language: String)
    }
}
