/*
 * Defines how the fluctuation chart presenter and view talk to each other. The presenter takes a
 * date range and a day count. The view shows loading, a data or no-data layout, a unit-specific
 * average title, date labels and the chart background.
 */
package com.belmerix.ui.module.overView.fluctuationChart

import com.belmerix.utils.Unit

interface FluctuationChartContract {

    interface View {

        fun setMMolTitle(totalAverage: Float, glucoseCount: Int)
        fun setMgDlTitle(totalAverage: Float, glucoseCount: Int)
        /**
         * maxValue and minValue are the target band bounds and maxLimit is the upper axis limit,
         * all in the given unit, as the presenter passes them.
         */
        fun runFluctuationChartBackground(
            maxValue: Float,
            minValue: Float,
            maxLimit: Float,
            isHaveData: Boolean,
            listValue: List<Float>,
            unit: Unit
        )
        fun showHaveDataView()
        fun showNoHaveDataView()
        fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int)
        fun showLoading()
        fun dismissLoadingView()
    }

    interface Presenter {
        fun setDisplayPeriod(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean)
        fun formatAverageView(startDayQuery: String, endDayQuery: String)
    }

}
