/*
 * Forwards each reward request from the web view screen straight to the network controller, adding
 * no logic of its own except for coupon exchange. For that call it passes a listener. On success,
 * the returned JSON goes to the view's point-history navigation. On failure, the error code is
 * turned into a dialog title plus a fixed message, and the dialog is shown on the main thread
 * through the shared app executors.
 */
package com.belmerix.ui.module.reward.web_view;

import com.belmerix.R;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.networks.Callbacks.ExchangeCouponCallback;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.ui.resource.IResourceService;
import com.google.gson.JsonObject;

public class RewardsWebViewPresenter implements RewardsWebViewContract.Presenter {

    private RewardsWebViewContract.View view;
    private NetworkController networkController;
    private IResourceService resourceService;

    RewardsWebViewPresenter(RewardsWebViewContract.View view, RewardsWebViewActivity rewardsWebViewActivity, NetworkController networkController, IResourceService resourceService) {
        this.view = view;
        this.networkController = networkController;
        this.resourceService = resourceService;
    }

    @Override
    public void getEventCoupons(String eventid, String status) {
        //取得券活動
        networkController.getEventCoupons(eventid, status);
    }

    @Override
    public void pointTransQuery(String channel) {
        networkController.pointTransQuery(channel);
    }

    @Override
    public void pointRedeemEventList(String campaign) {
        //取得活動列表
        networkController.pointRedeemEventList(campaign);
    }

    @Override
    public void pointQuery() {
        //回傳該 user 目前點數
        networkController.pointQuery();
    }

    @Override
    public void pointTransferExecute(String note, int point) {
        //執行點數轉出給商家
        networkController.pointTransferExecute(note, point);
    }

    /**
     * Maps to the controller's campaignRedeem, keeping the argument order rid, gno, txid, point,
     * qty.
     */
    @Override
    public void setExecuteRedeem(String rid, String gno, String txid, String point, String qty) {
        //扣點及兌換優惠券
        networkController.campaignRedeem(rid, gno, txid, point, qty);
    }

    /**
     * @param campaignId
     * @param storeCode  兌換店家代號
     * @param itemId 禮券代號
     * @param price  禮券點數
     */
    @Override
    public void gotoExchangeCoupon(String campaignId, String storeCode, String itemId, String price) {
        // The controller takes itemId before storeCode, which is the reverse of this method's
        // parameter order.
        networkController.exchangeCoupon(campaignId, itemId, storeCode, price, new ExchangeCouponCallback.Listener() {

                    /**
                     * Exchange coupon success, go to point history
                     * @param exchangeJO exchange coupon success json object
                     */
                    @Override
                    public void onSuccess(JsonObject exchangeJO) {
                        // Unlike onFail, this call is not posted to the main thread here, so the
                        // view gets it on whichever thread the callback runs on.
                        view.gotoPointHistoryActivity(exchangeJO);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The dialog text is built before posting, so the resource lookups run on
                        // the callback's thread.
                        String[] failDialogMsg = getFailDialogMsg(errCode);
                        AppExecutors.getInstance().mainThread().execute(() -> {

                            // Index 0 is the title and index 1 the message, matching how
                            // getFailDialogMsg fills the array.
                            view.exchangeCouponFail(failDialogMsg[0], failDialogMsg[1]);
                        });
                    }
                }
        );
    }

    /**
     * get title and message for exchange coupon fail dialog
     *
     * @param errCode notifyType error code
     * @return fail dialog String[] (title and message)
     */
    private String[] getFailDialogMsg(int errCode) {
        String title;
        // Every error code gets the same check-phone message; only the title varies.
        String message = resourceService.getString(R.string.coupon_dialog_check_phone_message);
        String[] failDialogMsg = new String[2];
        // The code is first mapped to a Status by the activity's enum. HAVEUSE gets the has-used
        // title, OVERDATE and OVERDATEAGAIN share the over-date title, and any other status falls
        // back to the no-way title.
        switch (RewardsWebViewActivity.Status.getStatus(errCode)) {
            case HAVEUSE:
                title = resourceService.getString(R.string.coupon_dialog_has_use_title);
                break;
            case OVERDATE:
            case OVERDATEAGAIN:
                title = resourceService.getString(R.string.coupon_dialog_over_date_title);
                break;
            default:
                title = resourceService.getString(R.string.coupon_dialog_noway_title);
                break;
        }
        failDialogMsg[0] = title;
        failDialogMsg[1] = message;
        return failDialogMsg;
    }

}
