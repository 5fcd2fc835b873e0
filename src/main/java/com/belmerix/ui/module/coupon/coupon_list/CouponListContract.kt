/*
 * Defines the two sides of the coupon list screen. The presenter loads redemption events from
 * local storage, the network or ConfigurationService. It reports back through the view callbacks,
 * which deliver the open and not-yet-open lists or signal that either is empty.
 */
package com.belmerix.ui.module.coupon.coupon_list

import com.belmerix.gp920beta.models.RedeemEventEntity

interface CouponListContract {
    interface View {
        fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>)

        fun onGetEntityNotYetList(entityNotYetList: List<RedeemEventEntity>)
        // 沒有資料
        fun entityEmpty()
        // 沒有尚未開放折價券
        fun entityNotYetEmpty()
        // 上傳到 Slack
        fun uploadToSlack()
    }

    interface Presenter {
        // 取得本地端點數折抵兌換活動
        fun getLocalPointRedeemEventList()
        // 讀取點數折抵兌換活動
        fun pointRedeemEventList(isHaveNetWork: Boolean)
        // 從 ConfigurationService 取得點數折抵兌換活動
        fun queryConfigurationServicePointEventList()
        // 取得折扣券期限
        fun getDialogMonth(date: String, localYear: Int): MutableList<String>
    }
}
