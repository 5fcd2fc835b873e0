/*
 * Defines how the today-glucose screen and its presenter talk to each other. The presenter
 * receives the unit and wake time through startQueryTodayViewData. It then pushes back the current
 * period, the bar values, the insulin flags and the result of each meal's rise check through View.
 */
package com.belmerix.ui.module.todayGlucose

import com.belmerix.utils.PeriodRiseState
import com.belmerix.utils.Unit

interface TodayGlucoseContract {
    interface View {
        /**
         * maxValue is the top of the y axis. markAndPeriodPositionList holds one first reading per
         * period, in order from midnight to bedtime, with 0 where a period has none. Each named
         * list holds the later readings of its period.
         */
        fun setTodayGlucoseBarData(
            maxValue: Float,
            markAndPeriodPositionList: MutableList<Int>,
            midnightPosition: MutableList<Int>,
            wakeUpPosition: MutableList<Int>,
            beforeBreakfastPosition: MutableList<Int>,
            afterBreakfastPosition: MutableList<Int>,
            beforeLunchPosition: MutableList<Int>,
            afterLunchPosition: MutableList<Int>,
            beforeDinnerPosition: MutableList<Int>,
            afterDinnerPosition: MutableList<Int>,
            bedtimePosition: MutableList<Int>
        )

        /**
         * There is one flag per period, in the same nine-slot order. A flag is true when any
         * reading in that period was marked with insulin.
         */
        fun showInsulinViewByPositionList(insulinPosition: MutableList<Boolean>)
        fun showNoDataView()
        fun setBreakfastNotHaveDiffValue()
        fun setLunchNotHaveDiffValue()
        fun setDinnerNotHaveDiffValue()
        /**
         * diffValue is already converted text, and diffTime defaults to an empty string when it is
         * left out.
         */
        fun setRiseStateView(
            riseState: TodayGlucosePresenter.RiseState, periodRiseState: PeriodRiseState,
            diffValue: String, diffTime: String? = ""
        )

        fun setNowTimeView(nowFormat: String, stringRes: Int)
        fun setNowTimeXAxisBackground(nowTimeXAxisPosition: Int)
    }

    interface Presenter {
        fun startQueryTodayViewData(unit: Unit?, wakeTime: String)
    }
}
