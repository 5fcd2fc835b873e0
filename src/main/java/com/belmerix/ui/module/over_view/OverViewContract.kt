/*
 * Defines the two sides of the overview screen. The presenter receives day counts, unit choices,
 * record ids and scroll anchors, runs queries, and pushes results back through View callbacks.
 * Most results have a matching no-data or notice callback.
 */
package com.belmerix.ui.module.over_view

import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.utils.Unit

interface OverViewContract {
    interface View {

        /**
         * Receives the flat entry list together with a list of entry groups built from the same
         * query.
         */
        fun setEntriesRecyclerView(
            entriesHistoryItemList: List<EntriesHistoryItem>,
            selectionList: List<List<EntriesHistoryItem>>
        )

        /**
         * avgText is already converted to the chosen unit, totalText is the record total as an
         * Int, and unitTextId is a resource id.
         */
        fun setGlucoseListAvgAndTotal(avgText: String, totalText: Int, unitTextId: Int)

        fun setGlucoseListAvgAndTotalNoData(unitTextId: Int)

        /**
         * periodOfMeal and drawableRes come from the record's period and mark. isHi and isLo flag
         * out-of-range readings.
         */
        fun setLastGlucoseEntity(
            glucoseValue: String,
            vestingDay: String,
            periodOfMeal: Int,
            drawableRes: Int,
            unitText: Int,
            isHi: Boolean,
            isLo: Boolean
        )

        fun setLastGlucoseEntityNoData()

        /**
         * Chosen by switchMonitoringDays when position is 0.
         */
        fun setAchievementDays(days: Int, downloadData: Boolean)

        fun setFluctuationDays(days: Int, downloadData: Boolean)

        fun showNoEntriesView()

        /**
         * Used for scroll refreshes, while setEntriesRecyclerView is used for the first load.
         */
        fun updateEntriesAdapter(
            entriesHistoryItemList: List<EntriesHistoryItem>,
            selectionList: List<List<EntriesHistoryItem>>
        )

        /**
         * Called when a scroll refresh reports there is nothing new.
         */
        fun notNeedUpdate()

        fun showNotHaveNetworkToast()
    }

    interface Presenter {
        /**
         * position picks which view callback gets days and downloadData.
         */
        fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean)

        fun queryEntriesHistory(days: Int)

        fun refreshEntriesHistoryByUTCTime(utc: String, days: Int)

        fun deleteEntityByGlucoseId(glucoseId: Int, isHaveNetWork: Boolean)

        fun queryLastGlucoseEntity(unit: Unit)

        fun queryGlucoseTotalAndTests(days: Int, unit: Unit)
    }
}
