/*
 * Drives the coupon exchange screen: getArgument stores the coupon entity, rewrites its end date
 * with dots, and tells the view which layout, title icon and bottom-button state to show. It also
 * records whether that end date falls after a fixed cutoff. checkCouponExchangeEvenEndDate later
 * uses that flag to choose between a web page built from the coupon number and the QR scanning
 * screen. The QR callback builds a redeem URL from the store code and the entity's event fields.
 * getArgument must run before any other call, because the entity is lateinit.
 */
package com.belmerix.ui.module.coupon.coupon_exchange

import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.CouponUtil
import com.belmerix.utils.InputHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class CouponExchangePresenter(private val view: CouponExchangeContract.View) :
    CouponExchangeContract.Presenter {
    /**
     * Set only by getArgument; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var redeemEventEntity: RedeemEventEntity
    /**
     * Computed in formatRedeemEventEntityData and read by checkCouponExchangeEvenEndDate; it stays
     * false until getArgument runs.
     */
    private var isNewCoupon = false
    /**
     * Path and query fragments that are appended in a fixed order to build the redeem and use URLs
     * below.
     */
    private val pointRedeemDomain = "/coupon/redeem?storeCode="
    private val pointUseDomain = "/coupon/use?coupon="
    private val eventIdDomain = "&eventId="
    private val eventItemDomain = "&eventItem="
    private val languageDomain = "&language="

    override fun getArgument(redeemEventEntity: RedeemEventEntity) {
        this.redeemEventEntity = redeemEventEntity
        formatRedeemEventEntityData(redeemEventEntity)
    }

    override fun goToScanQRCodeActivity() {
        val eventId = redeemEventEntity.eventId
        val eventItem = redeemEventEntity.eventItem
        view.onGoToScanQRCodeActivity(eventId, eventItem)
    }

    private fun formatRedeemEventEntityData(redeemEventEntityData: RedeemEventEntity) {
        // Splits the description into one entry per line for the view; an empty description gives
        // one empty entry.
        val list = redeemEventEntityData.eventDesc.split('\n')

        // Switch view by coupon type
        formatDiscountCouponType(redeemEventEntityData.discountCouponType)

        // Format Reward Title Icon
        formatExchangeTitleIcon(
            redeemEventEntityData.discountCouponSn,
            redeemEventEntityData.iconType
        )

        // Check Coupon Status
        checkCouponStatus(redeemEventEntityData.discountCouponState)

        // Format Coupon Event End Date
        redeemEventEntityData.eventEndDate =
            formatEventEndDateCouponType(redeemEventEntityData.eventEndDate)
        // The entity's end date has already been overwritten in its dotted form, so the view
        // receives that form. Here the dotted string is turned into yyyyMMdd so that isNewCoupon
        // can parse it.
        isNewCoupon = isNewCoupon(changeDateFormatRemoveDot(redeemEventEntityData.eventEndDate))
        view.onGetArgument(redeemEventEntity, list, isNewCoupon)
    }

    private fun formatDiscountCouponType(discountCouponType: Int) {
        // Type 1 gets the VIP layout; any other value, including an unknown one, gets the birthday
        // layout.
        if (discountCouponType == 1)
            view.onChangeVIPView()
        else
            view.onChangeBirthView()
    }

    private fun formatExchangeTitleIcon(discountCouponSn: String, iconType: String) {
        val centerRewardTitleImg = CouponUtil.getCouponTitleImg(discountCouponSn, iconType)
        view.setExchangeTitleIcon(centerRewardTitleImg)
    }

    private fun formatEventEndDateCouponType(eventEndDate: String): String {
        // Reads fixed positions: the first four characters, the characters at indices 5 and 6, and
        // the last two characters. Input shaped like yyyy-MM-dd with any one-character separators
        // therefore becomes yyyy.MM.dd, and a string shorter than seven characters throws.
        val year = eventEndDate.substring(0, 4)
        val month = eventEndDate.substring(5, 7)
        val day = eventEndDate.substring(eventEndDate.lastIndex - 1, eventEndDate.length)
        return "$year.$month.$day"
    }

    private fun checkCouponStatus(discountCouponState: Int) {
        // State 1 enables the bottom button and states 2 and 3 disable it; any other value leaves
        // the button as it was.
        when (discountCouponState) {
            1 -> view.setBottomBtnOnClick()
            2 -> view.setBottomBtnNotOnClick()
            3 -> view.setBottomBtnNotOnClick()
        }
    }

    override fun checkQrCodeEventNotNullForCallback(domain: String,  storeCode: String?, language: String) {
        // Every SMBG in the domain becomes # before the path is appended.
        val replacedDomain = domain.replace("SMBG", "#")
        if (InputHelper.isNotEmpty(storeCode)
            && InputHelper.isNotEmpty(redeemEventEntity.eventId.toString())
            && InputHelper.isNotEmpty(redeemEventEntity.eventItem.toString())) {

            // The store code, event id, event item and language are concatenated exactly as given,
            // without encoding.
            val url = "$replacedDomain$pointRedeemDomain$storeCode$eventIdDomain" +
                    "${redeemEventEntity.eventId}$eventItemDomain${redeemEventEntity.eventItem}$languageDomain$language"

            view.goIntoRewardsWebView(url, redeemEventEntity)
        } else {
            view.showQrCodeStoreCodeNullMessage()
        }
    }

    override fun checkCouponExchangeEvenEndDate(isNet: Boolean, webViewDomain: String, language: String) {
        if (isNewCoupon) {
            goToWebViewWithNewUrl(isNet, webViewDomain, language)
        } else {
            goToScanQRCodeActivity()
        }
    }

    fun isNewCoupon(eventDate: String): Boolean {
        // Both strings must match yyyyMMdd or parse throws DateTimeParseException. The comparison
        // is strict, so an end date equal to the cutoff returns false.
        val date: LocalDate =
            LocalDate.parse(eventDate, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val compareDate: LocalDate =
            LocalDate.parse("20221231", DateTimeFormatter.ofPattern("yyyyMMdd"))
        return date.isAfter(compareDate)
    }

    fun changeDateFormatRemoveDot(eventEndDate: String): String {
        return DateFormatTools.getCustomUTCtoLocal(eventEndDate, "yyyy.MM.dd", "yyyyMMdd")
    }

    private fun goToWebViewWithNewUrl(isNet: Boolean, delegateUrl: String, language: String) {
        // Without a network the user gets only a toast and no page opens.
        if (isNet) {
            val url = "$delegateUrl$pointUseDomain${redeemEventEntity.discountCouponSn}" +
                    "$languageDomain$language"
            view.goIntoRewardsWebView(url, redeemEventEntity)
        } else {
            view.showToastNoNet()
        }
    }
}
