/*
 * Validates three QR code values and an image path, then reports each result to the view it holds.
 * Each check either forwards values to the view or asks it to show the missing-value message; only
 * the view and fixed query fragments are kept.
 */
package com.belmerix.ui.module.point.point_discount_coupon

import com.belmerix.utils.InputHelper

class PointDiscountCouponPresenter(private var view: PointDiscountCouponContract.View) : PointDiscountCouponContract.Presenter {

    private val evenNewStoreCodeDomain = "/redeem?storeCode="
    private val eventNewIdDomain = "&eventId="
    private val eventNewItemDomain = "&eventItem="
    private val evenLanguageNewDomain = "&language="


    override fun checkQrCodeEventNotNull(storeCode: String?, eventId: String?, eventItem: String?) {
        if (InputHelper.isNotEmpty(storeCode) && InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
            view.setNetWorkPointRedeemStoreQuery(storeCode, eventId, eventItem)
        } else {
            view.showQrCodeStoreCodeNullMessage()
        }
    }

    override fun checkQrCodeEventNotNullForCallback(domain: String, storeCode: String?, eventId: String?, eventItem: String?, language: String) {
        if (InputHelper.isNotEmpty(storeCode) && InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
            // With domain d, storeCode S1, eventId E2, eventItem I3 and language en, this gives
            // d/redeem?storeCode=S1&eventId=E2&eventItem=I3&language=en, with the values appended
            // unencoded.
            val url = domain + evenNewStoreCodeDomain + storeCode + eventNewIdDomain + eventId + eventNewItemDomain + eventItem + evenLanguageNewDomain + language
            view.goIntoRewardsWebView(url)
        } else {
            view.showQrCodeStoreCodeNullMessage()
        }
    }

    override fun checkEventImage(eventImage: String) {
        val pictureList = eventImage.split("/")
        // The last split piece is the text after the final slash, so a path with no slashes is its
        // own file name.
        val fileName = pictureList[pictureList.size - 1]
        view.setPictureFileName(fileName, eventImage)
    }


}
