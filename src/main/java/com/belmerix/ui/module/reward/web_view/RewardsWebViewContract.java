package com.belmerix.ui.module.reward.web_view;

import com.google.gson.JsonObject;

/**
 * Pairs the rewards web view screen with its presenter. The presenter forwards requests to the
 * network layer and reports coupon exchange results back through View.
 */
public interface RewardsWebViewContract {

    interface View {
        /**
         * Receives the JSON of a successful coupon exchange.
         */
        void gotoPointHistoryActivity(JsonObject jsonObject);

        /**
         * Receives a ready dialog title and message for a failed exchange.
         */
        void exchangeCouponFail(String title, String content);
    }

    interface Presenter {
        /**
         * 取得券活動
         */
        void getEventCoupons(String eventid, String status);

        /**
         *用於提供使用者查詢是否有近期轉點紀錄交易。
         * @param channel 固定帶值 app
         */
        void pointTransQuery(String channel);

        /**
         * 取得活動列表
         * @param campaign 活動代碼
         */
        void pointRedeemEventList(String campaign);

        /**
         * 回傳該 user 目前點數
         */
        void pointQuery();

        /**
         * 執行點數轉出給商家
         *
         * @param note 店家或集點系統提供的唯一代碼
         * @param point 轉出點數。 整數金額
         */
        void pointTransferExecute(String note, int point);

        /**
         * 扣點及兌換優惠券
         *
         * @param rid 活動識別碼 example: 0000000000000
         * @param gno 優惠券通用券類型 example: 0000000001
         * @param txid 程式產生序號，格式為集點代碼+日期+時間
         * @param point 扣點點數 (整數) example: 1000000
         * @param qty 兌換數量。訊息可兌換數量，一次僅能兌換一張不得大於1 example: 1
         */
        void setExecuteRedeem(String rid, String gno, String txid, String point, String qty);

        /**
         * 兌換券
         * @param campaignId
         * @param storeCode  兌換店家代號
         * @param itemId 禮券代號
         * @param price  禮券點數
         */
        void gotoExchangeCoupon(String campaignId, String storeCode, String itemId, String price);
    }
}
