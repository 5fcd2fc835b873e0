/*
 * Pairs the rewards screen with its presenter. Presenter methods read stored configuration or
 * start network queries. Results reach the View through callbacks for the point balance, point
 * history, redeem events, special events and tab layout visibility.
 */
package com.belmerix.ui.module.reward

import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.models.RedeemEventEntity
import java.net.URL

interface RightestRewardsContract {

    interface View {
        fun onGetUserPoint(point: String)
        fun onGetPointHistory(pointTransEntities: List<PointTransEntity>)
        fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>)
        fun setTabLayoutGone()
        fun setTabLayoutVisible()
        /**
         * Receives the event code and either a JSON object string of the remaining link parameters
         * or the text NONE.
         */
        fun onCheckSpecialEvent(eventCode: String, eventData: String)
    }

    interface Presenter {
        fun queryConfigurationServiceUserPoint()
        fun queryConfigurationServicePointTrans()
        fun queryConfigurationServicePointEventList()
        fun checkSpecialEvent(url: URL)
        fun getSpecialEventStatus(eventCode: String, eventData: String)
        fun checkStoreCode(storeCode: String, isHaveNetWork: Boolean)
        fun pointQuery(isHaveNetWork: Boolean)
        fun pointTransQuery(isHaveNetWork: Boolean)
        fun checkHasTabLayout(hasCoupon: Boolean)
        fun pointRedeemEventList(isHaveNetWork: Boolean)
    }
}
