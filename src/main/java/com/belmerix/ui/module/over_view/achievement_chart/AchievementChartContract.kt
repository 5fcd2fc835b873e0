/*
 * Declares the two sides of the achievement chart page: the presenter takes a query date range and
 * day count, and the view gets back dates, three summary percentages and ranges, per-period sub
 * bars and loading state.
 */
package com.belmerix.ui.module.over_view.achievement_chart

interface AchievementChartContract {
    interface Presenter {

        fun setDisplayPeriod(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean)     //設定查詢分頁初始化顯示日期

        fun formatAverageView(startDayQuery: String, endDayQuery: String)    //依選擇查詢日期更改平均值顯示與區間顯示

    }

    interface View {

        fun showDisplayDate(displayStartDay: String,displayEndDay: String,days: Int)       //顯示查詢分頁日期

        fun showPercentageAnimation(resultAchievementDisplay: IntArray)   //分頁三個區間百分比執行動畫

        fun showRangeFadeIn(resultRangeDisplayStr: Array<String>)            //分頁三個區間顯示

        fun showRunSubBarAchievementChart(values: List<Int>)

        fun showLoading()

        fun dismissLoadingView()
    }
}
