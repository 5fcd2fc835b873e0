/*
 * Declares the contract between today's glucose screen and its presenter. The presenter gets a
 * single entry point taking a unit and a wake-up time. The view exposes setters for text, the
 * current-time line, the bar chart and insulin markers.
 */
package com.belmerix.ui.module.today_glucose

import android.annotation.SuppressLint
import com.belmerix.utils.PeriodRiseState
import com.belmerix.utils.Unit

interface TodayGlucoseContract {
    interface View {
        ///////////////////////////////Text View/////////////////////////////////////
        @SuppressLint("SetTextI18n")
        fun setNowTimeView(nowFormat: String, stringRes: Int)

        @SuppressLint("SetTextI18n")
        fun setBreakfastNotHaveDiffValue()

        @SuppressLint("SetTextI18n")
        fun setLunchNotHaveDiffValue()

        @SuppressLint("SetTextI18n")
        fun setDinnerNotHaveDiffValue()

        /**
         * diffTime defaults to an empty string, so callers may omit it, and periodRiseState may be
         * null.
         */
        @SuppressLint("SetTextI18n")
        fun setRiseStateView(riseState: TodayGlucosePresenter.RiseState, periodRiseState: PeriodRiseState?, diffValue: String, diffTime: String = "")
        @SuppressLint("SetTextI18n")
        fun showNoDataView()
        /**
         * Because this annotation comes before the comment, Kotlin applies it to
         * setNowTimeXAxisBackground below.
         */
        @SuppressLint("SetTextI18n")

        ////////////////////////////////Vertical Line/////////////////////////////////////
        fun setNowTimeXAxisBackground(nowTimeXAxisPosition: Int)

        /**
         * There is one position list per reading category, plus a combined mark-and-period list.
         * Nothing here requires the lists to share a length.
         */
        fun setTodayGlucoseBarData(
            maxValue: Float,
            markAndPeriodPositionList: List<Int>,
            midnightPosition: List<Int>,
            wakeUpPosition: List<Int>,
            beforeBreakfastPosition: List<Int>,
            afterBreakfastPosition: List<Int>,
            beforeLunchPosition: List<Int>,
            afterLunchPosition: List<Int>,
            beforeDinnerPosition: List<Int>,
            afterDinnerPosition: List<Int>,
            bedtimePosition: List<Int>)


        ////////////////////////////////Insulin/////////////////////////////////////
        fun showInsulinViewByPositionList(insulinPosition: List<Boolean>)

    }

    /**
     * The presenter contract holds only the query trigger and returns nothing.
     */
    interface Presenter {
        /**
         * Unit here is com.belmerix.utils.Unit from the import, which shadows kotlin.Unit in this
         * file.
         */
        fun startQueryTodayViewData(unit: Unit, wakeTime: String)
    }
}
