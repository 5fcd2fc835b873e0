/*
 * Turns a RedeemEventEntity into calls on the view and builds the coupon-use URL. getArgument must
 * run first, because it stores the entity that the click path reads later. Calling
 * checkCouponExchangeEvenEndDate before it would fail on the uninitialised lateinit field. The
 * formatting runs in a fixed order: header colour, title icon, button state and end-date rewrite
 * all happen before onGetArgument, so the view receives the reformatted date.
 */
package com.belmerix.ui.module.coupon.couponExchange

import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.utils.CouponUtil

class CouponExchangePresenter(private val view: CouponExchangeContract.View) : CouponExchangeContract.Presenter {

    private lateinit var redeemEventEntity: RedeemEventEntity
    /**
     * Path and query prefix; the coupon serial is appended directly after it.
     */
    private val pointUseDomain = "/coupon/use?coupon="

    override fun getArgument(redeemEventEntity: RedeemEventEntity) {
        this.redeemEventEntity = redeemEventEntity
        formatRedeemEventEntityData(redeemEventEntity)
    }

    private fun formatRedeemEventEntityData(redeemEventEntityData: RedeemEventEntity) {
        // Each line of the description becomes one notice row. An empty description gives a single
        // empty row, because splitting an empty string yields one element.
        val couponNotionArray: List<String> = redeemEventEntityData.getEventDesc().split("\n")
        // formatDiscountCouponType
        val discountCouponType = redeemEventEntityData.getDiscountCouponType()
        formatDiscountCouponType(discountCouponType)
        // formatExchangeTitleIcon
        val discountCouponSn = redeemEventEntityData.getDiscountCouponSn()
        val iconType = redeemEventEntityData.getIconType()
        formatExchangeTitleIcon(discountCouponSn, iconType)
        // format couponExchangeStatusView
        val discountCouponState = redeemEventEntityData.getDiscountCouponState()
        setCouponExchangeStatus(discountCouponState)
        // formatDate
        val eventEndDate = redeemEventEntityData.getEventEndDate()
        // Mutates the entity itself, so every later reader of getEventEndDate sees the dotted
        // form.
        redeemEventEntityData.setEventEndDate(formatEventEndDateCouponType(eventEndDate))

        // Passes the stored field, which is the same object as the parameter because getArgument
        // assigns it first.
        view.onGetArgument(redeemEventEntity, couponNotionArray)
    }

    // 判斷 couponType 是生日券還是優惠券切換標題
    private fun formatDiscountCouponType(discountCouponType: Int) {
        // Only type 1 gets the blue look; any other value, known or not, gets the yellow one.
        if (discountCouponType == 1) {
            view.onChangeVIPView()
        } else {
            view.onChangeBirthView()
        }
    }

    // 設定兌換標題左邊的圖片
    private fun formatExchangeTitleIcon(discountCouponSn: String, iconType: String) {
        val titleImg = CouponUtil.getCouponTitleImg(discountCouponSn, iconType)
        view.setExchangeTitleIcon(titleImg)
    }

    /**
     * Takes characters 0 to 3 as the year, 5 to 6 as the month, and the last two as the day, so
     * "YYYY-MM-DD" becomes "YYYY.MM.DD". Input shorter than 7 characters throws, and a string
     * ending in a time takes its last two characters from that time.
     */
    private fun formatEventEndDateCouponType(eventEndDate: String): String {
        val year = eventEndDate.substring(0, 4)
        val month = eventEndDate.substring(5, 7)
        val day = eventEndDate.substring(eventEndDate.lastIndex - 1, eventEndDate.length)
        return "$year.$month.$day"
    }

    // 判斷優惠券的狀態，交換中、已使用、逾期
    private fun setCouponExchangeStatus(discountCouponState: Int) {
        // Any state other than 1, 2 or 3 leaves the button as the layout set it.
        when (discountCouponState) {
            CouponExchangeFragment.setExchange -> view.setBottomBtnEnable()
            CouponExchangeFragment.usedExchange -> view.setBottomBtnDisable()
            CouponExchangeFragment.overDateExchange -> view.setBottomBtnDisable()
        }
    }

    override fun checkCouponExchangeEvenEndDate(isNet: Boolean, webViewDomain: String) {
        goToWebViewWithNewUrl(isNet, webViewDomain)
    }

    private fun goToWebViewWithNewUrl(isNet: Boolean, webViewDomain: String) {
        if (isNet) {
            // The serial is appended without encoding, so any characters it holds go into the URL
            // as they are.
            val couponUseUri = StringBuilder(webViewDomain + pointUseDomain + redeemEventEntity.getDiscountCouponSn())
            view.goIntoRewardsWebView(couponUseUri.toString(), redeemEventEntity)
        } else {
            view.showToastNoNet()
        }
    }
}
