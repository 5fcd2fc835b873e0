/*
 * Turns stored glucose records for a date range into an achievement chart: target-range
 * percentages plus a min–max text per range. setDisplayPeriod first reads the configured glucose
 * unit into unitValue. It then picks the records: the dashboard period when the start is empty,
 * otherwise the chosen range. If months in that range have no local records and downloadData is
 * true, it starts a network sync instead of drawing. Otherwise showAverageInCart hands the records
 * to the calculator and sends the adjusted shares and formatted range strings to the view. All
 * query dates are yyyyMMdd strings.
 */
package com.belmerix.ui.module.over_view.achievement_chart

import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.Callbacks.SyncListCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Unit
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Executor calls such as runOnUiThread come from appExecutorsRun through interface delegation, so
 * the sync callbacks can return to the UI thread.
 */
class AchievementChartPresenter(
    val view: AchievementChartContract.View,
    private val glucoseRecord: GlucosesRecordCalculator,
    private val glucoseRecordDAO: GlucoseRecordDAO,
    private val networkController: NetworkController,
    private val profile: Profile,
    private val configurationService: ConfigurationService,
    private val resourceService: ResourceService,
    appExecutorsRun: IAppExecutors
) : AchievementChartContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * Assigned at the start of every setDisplayPeriod call and read by showAverageInCart and
     * loadRecordValue; reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unitValue: Unit

    override fun setDisplayPeriod(
        startDayQuery: String,
        endDayQuery: String,
        days: Int,
        downloadData: Boolean
    ) {
        // The unit is re-read on every call, falling back to mg when no glycemic unit is stored.
        unitValue = Unit.getUnit(
            configurationService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_glycemic_unit),
                Unit.MG.toString()
            )
        )
        val currentDate: String = DateFormatTools.getCurrentDate()
        // An empty start marks the initial dashboard load, which covers the last days up to today
        // rather than a chosen range.
        if (startDayQuery == "") { // init dashboard screen
            val normalRecordByQueryDay = glucoseRecordDAO.getNormalRecordByQueryDay(
                DateFormatTools.getDateStringForDashboardPeriod(days),
                currentDate
            )
            showAverageInCart(normalRecordByQueryDay)
        } else {
            val monthList = getGlucoseMonth(startDayQuery, endDayQuery)
            // Collects the months in the range that have no local records at all; a month with
            // even one record is treated as already downloaded.
            val needDownloadGlucoseMonthLost = getNeedDownloadGlucoseMonthLost(monthList)
            if (needDownloadGlucoseMonthLost.isEmpty()) {
                val normalRecordByQueryDay = glucoseRecordDAO.getNormalRecordByQueryDay(
                    startDayQuery,
                    endDayQuery
                )
                showAverageInCart(normalRecordByQueryDay)
            } else {
                // Only the missing months are synced, and both callbacks just hide the loading
                // view on the UI thread without drawing the chart.
                if (downloadData) {
                    view.showLoading()
                    networkController.syncList(
                        profile.uid.toString(),
                        false,
                        needDownloadGlucoseMonthLost,
                        false,
                        object : SyncListCallback.Listener {
                            override fun onSuccess() {
                                runOnUiThread { view.dismissLoadingView() }
                            }

                            override fun onFail() {
                                runOnUiThread { view.dismissLoadingView() }
                            }
                        }
                    )
                } else {
                    // With downloading disabled, the chart is drawn from whatever is stored
                    // locally, even if some months are empty.
                    val normalRecordByQueryDay = glucoseRecordDAO.getNormalRecordByQueryDay(
                        startDayQuery,
                        endDayQuery
                    )
                    showAverageInCart(normalRecordByQueryDay)
                }
            }
        }
    }

    override fun formatAverageView(startDayQuery: String, endDayQuery: String) {
        if (startDayQuery == "") {
            return
        }
        val startDay = LocalDate.parse(
            startDayQuery,
            DateTimeFormatter.ofPattern("yyyyMMdd")
        )
        val endDay = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        // The count includes both ends, so the 1st to the 7th of a month gives 7 − 1 + 1 = 7 days,
        // and a single day gives 1.
        val calculateDays = endDay.toEpochDay() - startDay.toEpochDay() + 1
        view.showDisplayDate(
            formatDisplayDay(startDayQuery),
            formatDisplayDay(endDayQuery),
            calculateDays.toInt()
        )
    }

    /**
     * Reformats yyyyMMdd as yyyy.MM.dd by cutting fixed positions, so the input must have at least
     * six characters.
     */
    private fun formatDisplayDay(date: String): String {
        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6, date.length)
        return "$year.$month.$day"
    }

    /**
     * Yields one yyyyMM entry per calendar month touched by the range; a range from the 15th of
     * one month to the 3rd of the next gives two entries.
     */
    private fun getGlucoseMonth(startDayQuery: String, endDayQuery: String): List<String> {
        // Step from the first day of the start month so the end month is always included
        var startDay = LocalDate.parse(
            startDayQuery,
            DateTimeFormatter.ofPattern("yyyyMMdd")
        ).withDayOfMonth(1)
        val endDay = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        return ArrayList<String>().apply {
            while (!startDay.isAfter(endDay)) {
                val year = startDay.year
                val month = String.format("%02d", startDay.monthValue)
                add("$year$month")
                startDay = startDay.plusMonths(1)
            }
        }
    }

    private fun getNeedDownloadGlucoseMonthLost(monthList: List<String>): List<String> {
        return ArrayList<String>().apply {
            for (month in monthList) {
                // Each month is probed with days 01 through 31 whatever the month's real length.
                val entityList = glucoseRecordDAO.getNormalRecordByQueryDay(
                    "${month}01",
                    "${month}31"
                )
                if (entityList.isEmpty()) {
                    add(month)
                }
            }
        }
    }

    private fun showAverageInCart(
        entityList: ArrayList<GlucoseRecordEntity>
    ) {
        // The percentages are passed on as index 0 normal, 1 hyper and 2 hypo. The sub-bar chart
        // gets this raw array, while the animation gets the reordered and adjusted copy.
        val percentageArray =
            glucoseRecord.getHypersPercentageByQueryDay(unitValue, entityList)
        // Six values holding a min/max pair for each of the three ranges, read at indices 0–1, 2–3
        // and 4–5.
        val minMaxArray = glucoseRecord.minMaxEntityArray
        view.showPercentageAnimation(loadAchievementDisplay(percentageArray[0], percentageArray[1], percentageArray[2]))
        view.showRangeFadeIn(loadRangeDisplayStr(minMaxArray))
        view.showRunSubBarAchievementChart(percentageArray)
    }

    /**
     * Returns shares in hypo, normal, hyper order. Only normal is clamped to 0–100.
     */
    private fun loadAchievementDisplay(normal: Int, hyper: Int, hypos: Int): IntArray {
        val neww = IntArray(3)
        var correctNormal = Math.max(0, Math.min(100, normal))
        // With no data at all every share stays 0; otherwise the else branch would push the whole
        // 100 into hypos.
        if (correctNormal == 0 && hyper == 0 && hypos == 0) {
            neww[2] = 0
            neww[1] = neww[2]
            neww[0] = neww[1]
        } else {
            neww[0] = hypos
            neww[1] = correctNormal
            neww[2] = hyper
            // Add the rounding remainder to the first non-zero share so the total is 100
            val sum = 100 - correctNormal - hyper - hypos
            // Example: normal 33, hyper 33, hypos 33 leaves a remainder of 1, so normal becomes
            // 34. The remainder can be negative when the inputs add up to more than 100.
            if (correctNormal != 0) {
                neww[1] += sum
            } else if (hyper != 0) {
                neww[2] += sum
            } else {
                neww[0] += sum
            }
        }
        return neww
    }

    // A min/max pair of -1 means there is no reading for that range
    private fun loadRangeDisplayStr(minOrMaxArray: IntArray): Array<String?> {
        // One string per range, built from the pair at the same position in minOrMaxArray, for
        // example 70 and 180 in mg giving "70 ~ 180".
        val rangeDisplayStr = arrayOfNulls<String>(3)
        if (minOrMaxArray[0] == -1 && minOrMaxArray[1] == -1
        ) {
            rangeDisplayStr[0] = "--"
        } else {
            rangeDisplayStr[0] =
                loadRecordValue(minOrMaxArray[0]) + " ~ " + loadRecordValue(
                    minOrMaxArray[1]
                )
        }
        if (minOrMaxArray[2] == -1 && minOrMaxArray[3] == -1
        ) {
            rangeDisplayStr[1] = "--"
        } else {
            rangeDisplayStr[1] =
                loadRecordValue(minOrMaxArray[2]) + " ~ " + loadRecordValue(
                    minOrMaxArray[3]
                )
        }
        if (minOrMaxArray[4] == -1 && minOrMaxArray[5] == -1
        ) {
            rangeDisplayStr[2] = "--"
        } else {
            rangeDisplayStr[2] =
                loadRecordValue(minOrMaxArray[4]) + " ~ " + loadRecordValue(
                    minOrMaxArray[5]
                )
        }
        return rangeDisplayStr
    }

    private fun loadRecordValue(record: Int): String {
        // Only Unit.MG prints whole numbers. Any other unit divides by 18.0 and prints one
        // decimal, so 180 shows as "10.0".
        return if (unitValue === Unit.MG) {
            // When the country code is "EG" the number is formatted with the English locale; every
            // other country uses the device's default locale.
            if (CountryConfig.getInstance().iso2 == "EG") String.format(
                Locale.ENGLISH,
                "%d",
                record
            ) else String.format(Locale.getDefault(), "%d", record)
        } else {
            if (CountryConfig.getInstance().iso2 == "EG") String.format(
                Locale.ENGLISH,
                "%.1f",
                record.toFloat() / 18.0
            ) else String.format(
                Locale.getDefault(),
                "%.1f",
                record.toFloat() / 18.0
            )
        }
    }
}
