/*
 * Defines the view and presenter pair for the achievement chart. The presenter takes a date range,
 * a day count and a download flag. The view receives percentages, range labels, per-period bar
 * values, loading state and dates.
 */
package com.belmerix.ui.module.overView.achievementChart

interface AchievementChartContract {

    interface View {
        fun showPercentageAnimation(resultAchievementDisplay: IntArray)
        fun showRangeFadeIn(resultRangeDisplayStr: Array<String>)
        fun showRunSubBarAchievementChart(values: List<Int>)
        fun showLoading()
        fun dismissLoadingView()
        fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int)
    }

    interface Presenter {
        fun setDisplayPeriod(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean)
        fun formatAverageView(startDayQuery: String, endDayQuery: String)
    }

}
