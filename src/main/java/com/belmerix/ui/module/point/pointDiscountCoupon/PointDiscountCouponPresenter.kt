/*
 * Checks coupon QR code fields and event image paths and reports each outcome to the view. The
 * presenter keeps only the view and three fixed URL fragments. Each method checks its input and
 * then calls one view method.
 */
package com.belmerix.ui.module.point.pointDiscountCoupon

import com.belmerix.utils.InputHelper

class PointDiscountCouponPresenter(
        private var view: PointDiscountCouponContract.View): PointDiscountCouponContract.Presenter{

    /**
     * This is for new domain QR code format
     */
    private val evenNewStoreCodeDomain = "/redeem?storeCode="
    /**
     * The three fragments are joined in order after a domain to form the redeem URL query.
     */
    private val eventNewIdDomain = "&eventId="
    private val eventNewItemDomain = "&eventItem="

    /**
     * Takes the text after the last slash, so "a/b/c.png" gives "c.png". A path with no slash
     * passes through whole, and a trailing slash gives an empty name.
     */
    override fun checkEventImage(eventImage: String) {
        val fileName = eventImage.split("/")
        val lastFileNameIndex = fileName.size - 1
        view.setPictureFileName(fileName[lastFileNameIndex], eventImage)
    }

    override fun checkQrCodeEventNotNull(storeCode: String?, eventId: String?, eventItem: String?) {
        val notNullQrCodeWebViewUrl = view
        // All three QR values must pass InputHelper.isNotEmpty; if any one fails, only the null
        // message is shown.
        if (InputHelper.isNotEmpty(storeCode) && InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
            notNullQrCodeWebViewUrl.setNetWorkPointRedeemStoreQuery(storeCode, eventId, eventItem)
        } else {
            view.showQrCodeStoreCodeNullMessage()
        }
    }

    override fun checkQrCodeEventNotNullForCallback(domain: String, storeCode: String?, eventId: String?, eventItem: String?) {
        val errorMessage = view
        if (InputHelper.isNotEmpty(storeCode) && InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
            // For domain D and values S, E and I, this gives
            // "D/redeem?storeCode=S&eventId=E&eventItem=I"; the values are inserted as given.
            val qrCodeNewDomainWebUrl = "$domain$evenNewStoreCodeDomain$storeCode$eventNewIdDomain$eventId$eventNewItemDomain$eventItem"
            view.goIntoRewardsWebView(qrCodeNewDomainWebUrl)
        } else {
            errorMessage.showQrCodeStoreCodeNullMessage()
        }
    }

}
