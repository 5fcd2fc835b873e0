/*
 * Declares the MVP contract for the rewards web view. The presenter forwards point, event and
 * redeem requests. Only a coupon exchange reports back to the view, through a failure callback or
 * a move to point history carrying the returned JSON.
 */
package com.belmerix.ui.module.reward.webView

import com.google.gson.JsonObject

interface RewardsWebViewContract {

    interface View {
        fun exchangeCouponFail(title: String, errMsg: String)

        fun gotoPointHistoryActivity(exchangeData: JsonObject)

    }

    interface Presenter {
        /**
         * Takes storeCode before itemId; the presenter swaps these two when calling the network
         * layer.
         */
        fun gotoExchangeCoupon(campaignId: String, storeCode: String, itemId: String, price: String)

        fun getEventCoupons(eventId: String, eventData: String)

        fun pointQuery()

        fun pointTransQuery(rawId: String)

        fun pointRedeemEventList(rowId: String)

        fun pointTransferExecute(storeCode: String, point: Int)

        fun setExecuteRedeem(cid: String, itemId: String, storeCode: String, usedPoint: String, redeemQty: String)
    }
}
