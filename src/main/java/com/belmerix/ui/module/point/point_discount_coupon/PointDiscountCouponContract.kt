/*
 * Defines the presenter and view roles for a discount coupon screen: the presenter checks scanned
 * QR values and an image path, then calls one view method with the outcome.
 */
package com.belmerix.ui.module.point.point_discount_coupon

interface PointDiscountCouponContract {
    interface Presenter {

        fun checkQrCodeEventNotNull(storeCode: String?, eventId: String?, eventItem: String?)

        fun checkQrCodeEventNotNullForCallback(
            domain: String,
            storeCode: String?,
            eventId: String?,
            eventItem: String?,
            language: String
        )

        fun checkEventImage(eventImage: String)

    }

    interface View {

        fun setNetWorkPointRedeemStoreQuery(storeCode: String?, eventId: String?, eventItem: String?)

        fun showQrCodeStoreCodeNullMessage()

        /**
         * Receives the last path segment as fileName together with the full eventImage it came
         * from.
         */
        fun setPictureFileName(fileName: String, eventImage: String)

        fun goIntoRewardsWebView(url: String)
    }
}
