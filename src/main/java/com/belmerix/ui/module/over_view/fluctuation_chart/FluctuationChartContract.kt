/*
 * Declares the two sides of a view–presenter pair for a glucose fluctuation chart. The presenter
 * receives a query date range. The view receives average titles in one of two units, chart data,
 * loading and data/no-data toggles, and the display dates.
 */
package com.belmerix.ui.module.over_view.fluctuation_chart

import com.belmerix.utils.Unit

interface FluctuationChartContract {

    interface View {

        //region MgDl
        fun setMgDlTitle(totalAverage: Float, glucoseCount: Int)
        //endregion

        //region MMol
        fun setMMolTitle(totalAverage: Float, glucoseCount: Int)
        //endregion

        fun runFluctuationChartBackground(
            maxValue: Float,
            minValue: Float,
            maxLimit: Float,
            isHaveData: Boolean,
            listValue: List<Float>,
            unit: Unit
        )

        //region isLoading
        fun showLoading()
        fun dismissLoadingView()
        //endregion

        //region isHaveData
        fun showHaveDataView()
        fun showNoHaveDataView()
        //endregion

        fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int)
    }

    interface Presenter {

        /**
         * The fragment calls this before formatAverageView and passes both calls the same query
         * strings.
         */
        fun setDisplayPeriod(
            startDayQuery: String,
            endDayQuery: String,
            days: Int,
            downloadData: Boolean
        )

        fun formatAverageView(startDayQuery: String, endDayQuery: String)
    }
}
