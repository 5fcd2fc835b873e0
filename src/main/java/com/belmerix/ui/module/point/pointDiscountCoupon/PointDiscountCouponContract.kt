/*
 * Declares both sides of the point discount coupon screen: the presenter checks an event image
 * path and QR code fields, then calls the view to show a file name, run a store query, open a
 * rewards page or report missing fields.
 */
package com.belmerix.ui.module.point.pointDiscountCoupon

interface PointDiscountCouponContract {
    interface View {
        fun setPictureFileName(fileName: String, eventImage: String)

        fun setNetWorkPointRedeemStoreQuery(storeCode: String?, eventId: String?, eventItem: String?)

        fun showQrCodeStoreCodeNullMessage()

        fun goIntoRewardsWebView(url: String)
    }

    interface Presenter {
        fun checkEventImage(eventImage: String)

        fun checkQrCodeEventNotNull(storeCode: String?, eventId: String?, eventItem: String?)

        fun checkQrCodeEventNotNullForCallback(domain: String, storeCode: String?, eventId: String?, eventItem: String?)
    }
}
