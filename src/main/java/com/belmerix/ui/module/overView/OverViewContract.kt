/*
 * Declares the overview screen's two sides: the Presenter's query, switch and delete requests, and
 * the View callbacks through which results come back. A Presenter call can end in one View call,
 * such as a history list or its empty state, or the last reading or its no-data state. It can also
 * end in none at all.
 */
package com.belmerix.ui.module.overView

import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.utils.Unit

interface OverViewContract {
    interface View {
        fun setAchievementDays(days: Int, downloadData: Boolean)
        fun setFluctuationDays(days: Int, downloadData: Boolean)

        /*
        * use in queryEntriesHistory
        * */
        fun setEntriesRecyclerView(entriesHistoryItemList: List<EntriesHistoryItem>, selectionList: List<List<EntriesHistoryItem>>)

        /*
        * use in refreshEntriesHistoryByUTCTime when scroll EntriesRecyclerView
        * */
        fun updateEntriesAdapter(entriesHistoryItemList: List<EntriesHistoryItem>, selectionList: List<List<EntriesHistoryItem>>)
        fun showNoEntriesView()

        /**
         * glucoseValue arrives already converted to the chosen unit as a string; isHi and isLo
         * come from GlucoseValueTool's high and low checks on the record.
         */
        fun setLastGlucoseEntity(glucoseValue: String, vestingDay: String, periodOfMeal: Int, drawableRes: Int,
                                 unitText: Int, isHi: Boolean, isLo: Boolean)

        fun setLastGlucoseEntityNoData()

        fun notNeedUpdate()

        fun showNotHaveNetworkToast()

        /**
         * avgText holds the rounded, unit-converted average, while totalText is an Int total.
         */
        fun setGlucoseListAvgAndTotal(avgText: String, totalText: Int, unitTextId: Int)

        fun setGlucoseListAvgAndTotalNoData(unitTextId: Int)
    }

    interface Presenter {
        fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean)
        fun queryEntriesHistory(days: Int)
        fun refreshEntriesHistoryByUTCTime(utc: String, days: Int)
        fun deleteEntityByGlucoseId(glucoseId: Int, isHaveNetWork: Boolean)
        fun queryLastGlucoseEntity(unit: Unit)
        fun queryGlucoseTotalAndTests(days: Int, unit: Unit)
    }
}
