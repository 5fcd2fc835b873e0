/*
 * Builds the today-glucose screen from the current time and today's readings.
 * startQueryTodayViewData empties the per-query lists, stores the unit, works out the current mark
 * and period to place the now marker, and picks the day to query. The data source's callback then
 * sorts the readings into nine period slots and derives meal rise results from the first
 * before-meal and after-meal readings. It also computes a y-axis ceiling and hands everything to
 * the View. The lists are fields reused by every query, so clearList must run first and the
 * sorting step must run before the rise check and the ceiling.
 */
package com.belmerix.ui.module.todayGlucose

import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.InformationRiseState
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.MarkAndPeriod
import com.belmerix.utils.PeriodRiseState
import com.belmerix.utils.Unit
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs
import kotlin.math.ceil

class TodayGlucosePresenter(
    private var view: TodayGlucoseContract.View,
    private var glucoseRecordDataSource: IGlucoseRecordDataSource,
    private var markPeriod: MarkPeriod
) :
    TodayGlucoseContract.Presenter {

    // Bar
    private val midnightPosition: MutableList<Int> = ArrayList()
    /**
     * Each of the nine per-period lists, from midnight through bedtime, holds the second and later
     * readings of its period for the current query. The view receives these same list objects, and
     * clearList empties them at the start of the next query.
     */
    private val wakeUpPosition: MutableList<Int> = ArrayList()
    private val beforeBreakfastPosition: MutableList<Int> = ArrayList()
    private val afterBreakfastPosition: MutableList<Int> = ArrayList()
    private val beforeLunchPosition: MutableList<Int> = ArrayList()
    private val afterLunchPosition: MutableList<Int> = ArrayList()
    private val beforeDinnerPosition: MutableList<Int> = ArrayList()
    private val afterDinnerPosition: MutableList<Int> = ArrayList()
    private val bedtimePosition: MutableList<Int> = ArrayList()

    // mark and period
    private val markAndPeriodPositionList: MutableList<Int> = ArrayList()

    // insulin view
    private val insulinPositionList: MutableList<Boolean> = ArrayList()

    // information
    private val informationRiseStateList: ArrayList<GlucoseRecordEntity> = ArrayList()

    //glucose value
    private val displayGlucoseValueList: MutableList<Int> = ArrayList()

    /**
     * Names the meal that a rise result passed to setRiseStateView belongs to.
     */
    enum class RiseState {
        Breakfast,
        Lunch,
        Dinner
    }

    /**
     * Every startQueryTodayViewData call overwrites this, even when the call passes null.
     */
    private var glucoseUnit: Unit? = Unit.MG

    /**
     * This is the starting top of the y axis. getViewBarMaxLimit replaces it on each query that
     * finds readings.
     */
    private var maxValue = 250f
    /**
     * A rounded maximum equal to this value gets no headroom, while rounded values above it still
     * get the +50 or +5 step.
     */
    private val maxYAxisValue = 600f
    private val maxYAxisMMOLValue = 35f

    /**
     * Each call starts from empty lists, so results of an earlier query never mix in. A null unit
     * is handled by the non-MG branch of getViewBarMaxLimit.
     */
    override fun startQueryTodayViewData(unit: Unit?, wakeTime: String) {
        clearList()
        glucoseUnit = unit
        setNowTimeMarkAndPeriod(wakeTime)
    }

    private fun setNowTimeMarkAndPeriod(wakeTime: String) {
        // This is a var because the bedtime period can move the queried day; see checkVestingDay.
        var todayDate = DateFormatTools.getCurrentDate()
        val nowDateTime = DateFormatTools.getCurrentDateTime()
        // The clock time is taken as four digits in the English locale, for example 2315, which is
        // the form compared with wakeTime.
        val nowTime = DateFormatTools.getCurrentDateByFormatLocalEnglish("HHmm")
        // The index found for the current date-time is split into a period and a mark.
        // MarkAndPeriod then combines these into one of the nine named periods or something else.
        val measurePeriod =
            markPeriod.getPeriodIndexWithMeasureMark(nowDateTime, 0)
        val period = markPeriod.getPeriod(measurePeriod)
        val mark = markPeriod.getMark(measurePeriod)

        val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(period, mark)
        // Positions 2 to 10 follow the same midnight-to-bedtime order as the bar slots. Any
        // unmatched combination gives 0, which is the same value sent when there is no data.
        val nowTimeXAxisPosition = when (markAndPeriod) {
            MarkAndPeriod.MARK_PERIOD_MIDNIGHT -> {
                2
            }
            MarkAndPeriod.MARK_PERIOD_WAKE_UP -> {
                3
            }
            MarkAndPeriod.MARK_PERIOD_BEFORE_BREAKFAST -> {
                4
            }
            MarkAndPeriod.MARK_PERIOD_AFTER_BREAKFAST -> {
                5
            }
            MarkAndPeriod.MARK_PERIOD_BEFORE_LUNCH -> {
                6
            }
            MarkAndPeriod.MARK_PERIOD_AFTER_LUNCH -> {
                7
            }
            MarkAndPeriod.MARK_PERIOD_BEFORE_DINNER -> {
                8
            }
            MarkAndPeriod.MARK_PERIOD_AFTER_DINNER -> {
                9
            }
            MarkAndPeriod.MARK_PERIOD_BEDTIME -> {
                // Only the bedtime period can change the day. The date goes through
                // checkVestingDay with the current time and wake time, so both the query and the
                // header may use a day other than the calendar date.
                todayDate = checkVestingDay(todayDate, nowTime, wakeTime)
                10
            }
            else -> {
                0
            }
        }
        val markAndPeriodStringRes = markAndPeriod.stringRes
        // Turns the possibly adjusted yyyyMMdd text into yyyy/MM/dd for the header.
        val dateFormatViewText = DateFormatCalculationUtils.getTimeToFormatParseFormat(
            todayDate,
            "yyyyMMdd",
            "yyyy/MM/dd",
            false
        )

        // The header is set before the query returns, so it shows even when there are no readings.
        view.setNowTimeView(dateFormatViewText, markAndPeriodStringRes)

        startQueryTodayGlucoseEntity(todayDate, nowTimeXAxisPosition)
    }

    private fun startQueryTodayGlucoseEntity(todayDate: String, nowTimeXAxisPosition: Int) {
        // Results arrive in a callback, and the steps inside must keep their order.
        // checkInformationRiseState reads informationRiseStateList and getViewBarMaxLimit reads
        // displayGlucoseValueList, and distributionGlucoseEntityByMarkAndPeriod fills both.
        glucoseRecordDataSource.queryTodayGlucoseRecordEntity(todayDate) { glucoseEntityList ->
            if (glucoseEntityList.isNotEmpty()) {
                // bar
                distributionGlucoseEntityByMarkAndPeriod(glucoseEntityList)
                // information
                checkInformationRiseState()
                // maxValue
                maxValue = getViewBarMaxLimit(glucoseUnit)
                // maxValue is stored in the field as well as passed to the view.
                view.setTodayGlucoseBarData(
                    maxValue,
                    markAndPeriodPositionList,
                    midnightPosition,
                    wakeUpPosition,
                    beforeBreakfastPosition,
                    afterBreakfastPosition,
                    beforeLunchPosition,
                    afterLunchPosition,
                    beforeDinnerPosition,
                    afterDinnerPosition,
                    bedtimePosition
                )
                view.showInsulinViewByPositionList(insulinPositionList)

                view.setNowTimeXAxisBackground(nowTimeXAxisPosition)
            } else {
                // With no readings, no rise-state calls are made, and marker position 0 is sent
                // whatever the current period is.
                view.showNoDataView()
                view.setNowTimeXAxisBackground(0)
            }
        }
    }

    /**
     * The first value of each mark and period goes to markAndPeriodPositionList,
     * later values of the same mark and period go to that period's own list.
     */
    private fun distributionGlucoseEntityByMarkAndPeriod(glucoseEntityList: List<GlucoseRecordEntity>) {
        // Each period keeps its first value in a local, where 0 means none seen yet. It also
        // counts the readings flagged with insulin == 1.
        var midnightValue = 0
        var midnightInsulinCount = 0
        var wakeUpValue = 0
        var wakeUpInsulinCount = 0
        var beforeBreakfastValue = 0
        var beforeBreakfastInsulinCount = 0
        var afterBreakfastValue = 0
        var afterBreakfastInsulinCount = 0
        var beforeLunchValue = 0
        var beforeLunchInsulinCount = 0
        var afterLunchValue = 0
        var afterLunchInsulinCount = 0
        var beforeDinnerValue = 0
        var beforeDinnerInsulinCount = 0
        var afterDinnerValue = 0
        var afterDinnerInsulinCount = 0
        var bedtimeValue = 0
        var bedtimeInsulinCount = 0

        // Readings are handled in the order the data source returns them, so that order decides
        // which one is first. For example, before-breakfast readings 110, 140 and 95 give a slot
        // value of 110 and beforeBreakfastPosition [140, 95].
        for (position in glucoseEntityList.indices) {
            val glucoseRecordEntity = glucoseEntityList[position]
            val glucoseValue = glucoseRecordEntity.displayGlucoseValue
            val insulin = glucoseRecordEntity.insulin == 1
            val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
                glucoseRecordEntity.displayMeasurePeriod,
                glucoseRecordEntity.displayMeasureMark
            )
            when (markAndPeriod) {
                MarkAndPeriod.MARK_PERIOD_MIDNIGHT -> {
                    if (midnightValue == 0) {
                        midnightValue = glucoseValue
                    } else {
                        midnightPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        midnightInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_WAKE_UP -> {
                    if (wakeUpValue == 0) {
                        wakeUpValue = glucoseValue
                    } else {
                        wakeUpPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        wakeUpInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_BEFORE_BREAKFAST -> {
                    if (beforeBreakfastValue == 0) {
                        // Only the first reading of each of the six before-meal and after-meal
                        // periods is kept for rise pairing. Midnight, wake-up and bedtime readings
                        // never enter informationRiseStateList.
                        informationRiseStateList.add(glucoseRecordEntity)
                        beforeBreakfastValue = glucoseValue
                    } else {
                        beforeBreakfastPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        beforeBreakfastInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_AFTER_BREAKFAST -> {
                    if (afterBreakfastValue == 0) {
                        informationRiseStateList.add(glucoseRecordEntity)
                        afterBreakfastValue = glucoseValue
                    } else {
                        afterBreakfastPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        afterBreakfastInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_BEFORE_LUNCH -> {
                    if (beforeLunchValue == 0) {
                        informationRiseStateList.add(glucoseRecordEntity)
                        beforeLunchValue = glucoseValue
                    } else {
                        beforeLunchPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        beforeLunchInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_AFTER_LUNCH -> {
                    if (afterLunchValue == 0) {
                        informationRiseStateList.add(glucoseRecordEntity)
                        afterLunchValue = glucoseValue
                    } else {
                        afterLunchPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        afterLunchInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_BEFORE_DINNER -> {
                    if (beforeDinnerValue == 0) {
                        informationRiseStateList.add(glucoseRecordEntity)
                        beforeDinnerValue = glucoseValue
                    } else {
                        beforeDinnerPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        beforeDinnerInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_AFTER_DINNER -> {
                    if (afterDinnerValue == 0) {
                        informationRiseStateList.add(glucoseRecordEntity)
                        afterDinnerValue = glucoseValue
                    } else {
                        afterDinnerPosition.add(glucoseValue)
                    }
                    if (insulin) {
                        afterDinnerInsulinCount++
                    }
                }
                MarkAndPeriod.MARK_PERIOD_BEDTIME -> {
                    if (bedtimeValue == 0) {
                        bedtimeValue = glucoseValue
                    } else {
                        bedtimePosition.add(glucoseValue)
                    }
                    if (insulin) {
                        bedtimeInsulinCount++
                    }
                }
                else -> {
                }
            }
            // Every reading counts toward the y-axis ceiling, including readings whose period
            // matched no branch.
            displayGlucoseValueList.add(glucoseValue)
        }
        // The nine slots come in a fixed order: midnight, wake up, before and after breakfast,
        // before and after lunch, before and after dinner, then bedtime. A 0 means the period had
        // no reading.
        markAndPeriodPositionList.add(midnightValue)
        markAndPeriodPositionList.add(wakeUpValue)
        markAndPeriodPositionList.add(beforeBreakfastValue)
        markAndPeriodPositionList.add(afterBreakfastValue)
        markAndPeriodPositionList.add(beforeLunchValue)
        markAndPeriodPositionList.add(afterLunchValue)
        markAndPeriodPositionList.add(beforeDinnerValue)
        markAndPeriodPositionList.add(afterDinnerValue)
        markAndPeriodPositionList.add(bedtimeValue)

        // Uses the same nine-slot order. Two insulin readings at lunch still give a single true.
        insulinPositionList.add(midnightInsulinCount > 0)
        insulinPositionList.add(wakeUpInsulinCount > 0)
        insulinPositionList.add(beforeBreakfastInsulinCount > 0)
        insulinPositionList.add(afterBreakfastInsulinCount > 0)
        insulinPositionList.add(beforeLunchInsulinCount > 0)
        insulinPositionList.add(afterLunchInsulinCount > 0)
        insulinPositionList.add(beforeDinnerInsulinCount > 0)
        insulinPositionList.add(afterDinnerInsulinCount > 0)
        insulinPositionList.add(bedtimeInsulinCount > 0)
    }

    /**
     * Must run before each query, because every list is a reused field that is only ever appended
     * to.
     */
    private fun clearList() {
        markAndPeriodPositionList.clear()
        midnightPosition.clear()
        wakeUpPosition.clear()
        beforeBreakfastPosition.clear()
        afterBreakfastPosition.clear()
        beforeLunchPosition.clear()
        afterLunchPosition.clear()
        beforeDinnerPosition.clear()
        afterDinnerPosition.clear()
        bedtimePosition.clear()
        insulinPositionList.clear()
        informationRiseStateList.clear()
        displayGlucoseValueList.clear()
    }

    /**
     * For each meal, reports either a paired before/after difference or that none exists. It uses
     * only the first reading of each meal period.
     */
    private fun checkInformationRiseState() {
        if (informationRiseStateList.isNotEmpty()) {
            // InformationRiseState is built from the same list it is then queried with, and
            // pairing is looked up by record id.
            val informationRiseState = InformationRiseState(informationRiseStateList)
            for (position in informationRiseStateList.indices) {
                val glucoseRecordEntity = informationRiseStateList[position]
                val parentId = glucoseRecordEntity.id
                val markAndPeriod =
                    MarkAndPeriod.getMarkAndPeriod(
                        glucoseRecordEntity.displayMeasurePeriod,
                        glucoseRecordEntity.displayMeasureMark
                    )
                when (markAndPeriod) {
                    // A paired before-meal reading makes no call here; only the after-meal branch
                    // reports a difference.
                    MarkAndPeriod.MARK_PERIOD_BEFORE_BREAKFAST -> {
                        if (!informationRiseState.getHasPaired(parentId)) {
                            view.setBreakfastNotHaveDiffValue()
                        }
                    }
                    MarkAndPeriod.MARK_PERIOD_AFTER_BREAKFAST -> {
                        if (informationRiseState.getHasPaired(parentId)) {
                            val diffValue = informationRiseState.getDiffValue(parentId)
                            val diffTime = informationRiseState.getTime(parentId)
                            setInformationRiseState(RiseState.Breakfast, diffValue, diffTime)
                        } else {
                            // If both the before and after readings of a meal are unpaired, this
                            // call is made twice, once from each branch.
                            view.setBreakfastNotHaveDiffValue()
                        }
                    }
                    MarkAndPeriod.MARK_PERIOD_BEFORE_LUNCH -> {
                        if (!informationRiseState.getHasPaired(parentId)) {
                            view.setLunchNotHaveDiffValue()
                        }
                    }
                    MarkAndPeriod.MARK_PERIOD_AFTER_LUNCH -> {
                        if (informationRiseState.getHasPaired(parentId)) {
                            val diffValue = informationRiseState.getDiffValue(parentId)
                            val diffTime = informationRiseState.getTime(parentId)
                            setInformationRiseState(RiseState.Lunch, diffValue, diffTime)
                        } else {
                            view.setLunchNotHaveDiffValue()
                        }
                    }
                    MarkAndPeriod.MARK_PERIOD_BEFORE_DINNER -> {
                        if (!informationRiseState.getHasPaired(parentId)) {
                            view.setDinnerNotHaveDiffValue()
                        }
                    }
                    MarkAndPeriod.MARK_PERIOD_AFTER_DINNER -> {
                        if (informationRiseState.getHasPaired(parentId)) {
                            val diffValue = informationRiseState.getDiffValue(parentId)
                            val diffTime = informationRiseState.getTime(parentId)
                            setInformationRiseState(RiseState.Dinner, diffValue, diffTime)
                        } else {
                            view.setDinnerNotHaveDiffValue()
                        }
                    }
                    else -> {
                    }
                }
            }
        } else {
            // With no meal readings at all, every meal gets the not-have-diff state. When the list
            // is not empty, a meal with neither reading gets no call from this method.
            view.setBreakfastNotHaveDiffValue()
            view.setLunchNotHaveDiffValue()
            view.setDinnerNotHaveDiffValue()
        }
    }

    /**
     * A null diffValue counts as 0. The text is built from the absolute difference, while the rise
     * state is picked from the signed value. For example, -30 shows 30 in the chosen unit, and the
     * state is chosen from -30.
     */
    private fun setInformationRiseState(riseState: RiseState, diffValue: Int?, diffTime: String) {
        val value = diffValue ?: 0
        val units =
            GlucoseValueTool.convertUnitByGlucoseValue(abs(value), glucoseUnit)
        val periodRiseState =
            PeriodRiseState.getPeriodRiseStateByDiffValue(value)
        view.setRiseStateView(riseState, periodRiseState, units, diffTime)
    }

    /**
     * Compares the HHmm time with wakeTime and passes the result, the date and true to
     * calculationVestingDay. The returned date is then parsed as yyyyMMdd in place of the calendar
     * date.
     */
    private fun checkVestingDay(todayDate: String, nowTime: String, wakeTime: String): String {
        val measureTimeBeforeWakeTime =
            DateFormatCalculationUtils.isMeasureTimeBeforeWakeUpTime(nowTime, wakeTime)
        return DateFormatCalculationUtils.calculationVestingDay(
            todayDate,
            true,
            measureTimeBeforeWakeTime
        )
    }

    /**
     * Returns a y-axis ceiling in the display unit. The largest reading is converted, rounded up
     * to a step of 50 for MG or 5 otherwise, and given one step of headroom. There is a floor of
     * 250 or 15. The 250 fallback below is reached only when displayGlucoseValueList is empty.
     */
    private fun getViewBarMaxLimit(unit: Unit?): Float {
        return if (displayGlucoseValueList.isNotEmpty()) {
            val maxValue = Collections.max(displayGlucoseValueList)
            // Conversion uses the glucoseUnit field while the branch below tests the parameter;
            // the only caller passes the same value for both.
            val maxValueConvert = GlucoseValueTool.convertUnit(maxValue, glucoseUnit).toFloat()
            if (unit == Unit.MG) {
                // For example, a converted maximum of 263 gives 263/50 = 5.26, and ceil makes that
                // 6, so 300, which becomes 350. A value of 180 rounds to 200 and falls to 250, and
                // 560 rounds to 600 and stays 600.
                val getMaxUnit = ceil(maxValueConvert / 50).toFloat() * 50
                when {
                    getMaxUnit == maxYAxisValue -> {
                        getMaxUnit
                    }
                    // A rounded value of exactly 250 also gets headroom, giving 300.
                    getMaxUnit >= 250f -> {
                        getMaxUnit + 50
                    }
                    else -> {
                        250f
                    }
                }
            } else {
                // For example, 12.4 rounds up to 15, which meets the >= 15 test and becomes 20.
                // Only values that round to 10 or less take the floor of 15.
                val getMaxUnit = ceil(maxValueConvert / 5).toFloat() * 5
                when {
                    getMaxUnit == maxYAxisMMOLValue -> {
                        getMaxUnit
                    }
                    getMaxUnit >= 15f -> {
                        getMaxUnit + 5
                    }
                    else -> {
                        15f
                    }
                }
            }
        } else {
            250f
        }
    }
}
