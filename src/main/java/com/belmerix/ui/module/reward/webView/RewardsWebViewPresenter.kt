/*
 * Forwards rewards requests from the web view screen to NetworkController, and most of these calls
 * handle no result here. Only the coupon exchange registers a listener. On success it hands the
 * returned JSON straight to the view. On failure it maps the status code to a localized title and
 * message, then posts the view update to the main thread through AppExecutors.
 */
package com.belmerix.ui.module.reward.webView

import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.ExchangeCouponCallback
import com.belmerix.ui.resource.IResourceService
import com.google.gson.JsonObject

class RewardsWebViewPresenter(
    private val view: RewardsWebViewContract.View,
    private val networkController: NetworkController,
    private val resourceService: IResourceService
) : RewardsWebViewContract.Presenter {
    override fun getEventCoupons(eventId: String, eventData: String) {
        networkController.getEventCoupons(eventId, eventData)
    }

    override fun pointTransQuery(rawId: String) {
        networkController.pointTransQuery(rawId)
    }

    override fun pointRedeemEventList(rowId: String) {
        networkController.pointRedeemEventList(rowId)
    }

    override fun pointQuery() {
        networkController.pointQuery()
    }

    override fun pointTransferExecute(storeCode: String, point: Int) {
        networkController.pointTransferExecute(storeCode, point)
    }

    override fun setExecuteRedeem(cid: String, itemId: String, storeCode: String, usedPoint: String, redeemQty: String) {
        networkController.campaignRedeem(cid, itemId, storeCode, usedPoint, redeemQty)
    }

    override fun gotoExchangeCoupon(campaignId: String, storeCode: String, itemId: String, price: String) {
        // Arguments go to the network call in the order campaignId, itemId, storeCode, price.
        networkController.exchangeCoupon(campaignId, itemId, storeCode, price,
            object : ExchangeCouponCallback.Listener {
                override fun onSuccess(exchangeData: JsonObject) {
                    // Runs on whatever thread delivers the callback; unlike onFail, it does not
                    // switch to the main thread.
                    view.gotoPointHistoryActivity(exchangeData)
                }

                override fun onFail(status: Int, errMsg: String) {
                    // Builds the strings before switching threads, so only the view call is posted
                    // to the main thread.
                    val dialogMessage = getFailDialogMsg(status)
                    AppExecutors.getInstance().mainThread().execute {
                        view.exchangeCouponFail(dialogMessage[0], dialogMessage[1])
                    }
                }
            })
    }

    /**
     * Returns exactly two entries, the title at index 0 and the message at index 1, which onFail
     * reads by position.
     */
    private fun getFailDialogMsg(status: Int): MutableList<String> {
        val dialogMessage = mutableListOf<String>()
        // These empty defaults never reach the list, because every branch of the when below,
        // including else, assigns both.
        var title = ""
        var content = ""
        // Converts the raw status code into the activity's Status enum, so any status not listed
        // below falls to else.
        val thisStatus = RewardsWebViewActivity.Status.getStatus(status)
        // Every branch uses the same check-phone message and only the title varies: FAIL and
        // unlisted statuses get the noway title, HAVEUSE gets the has-use title, and both OVERDATE
        // variants get the over-date title.
        when (thisStatus) {
            RewardsWebViewActivity.Status.FAIL -> {
                title = resourceService.getString(R.string.coupon_dialog_noway_title)
                content = resourceService.getString(R.string.coupon_dialog_check_phone_message)
            }
            RewardsWebViewActivity.Status.HAVEUSE -> {
                title = resourceService.getString(R.string.coupon_dialog_has_use_title)
                content = resourceService.getString(R.string.coupon_dialog_check_phone_message)
            }
            RewardsWebViewActivity.Status.OVERDATE -> {
                title = resourceService.getString(R.string.coupon_dialog_over_date_title)
                content = resourceService.getString(R.string.coupon_dialog_check_phone_message)
            }
            RewardsWebViewActivity.Status.OVERDATEAGAIN -> {
                title = resourceService.getString(R.string.coupon_dialog_over_date_title)
                content = resourceService.getString(R.string.coupon_dialog_check_phone_message)
            }
            else -> {
                title = resourceService.getString(R.string.coupon_dialog_noway_title)
                content = resourceService.getString(R.string.coupon_dialog_check_phone_message)
            }
        }
        dialogMessage.add(title)
        dialogMessage.add(content)
        return dialogMessage
    }
}
