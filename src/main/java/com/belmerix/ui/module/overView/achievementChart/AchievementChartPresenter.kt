/*
 * Computes and displays glucose achievement statistics, meaning the percentages of normal, high
 * and low readings and their min ~ max ranges, either for the dashboard's last N days or for a
 * custom date range. setDisplayPeriod reads the glycemic unit into unitValue and loads local
 * records. For a custom range, it first lists the yyyyMM months covered and finds those with no
 * local records, then either syncs them over the network or falls back to local data. Local
 * records flow through showAverageInCart, which asks the calculator for percentages and min/max
 * values and formats them for the view. unitValue must be set by setDisplayPeriod before any
 * display path runs.
 */
package com.belmerix.ui.module.overView.achievementChart

import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.SyncListCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Unit
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Implements IAppExecutors by forwarding to appExecutorsRun, so the runOnUiThread calls in the
 * sync callbacks go to that object.
 */
class AchievementChartPresenter(
    internal var view: AchievementChartContract.View,
    private val glucoseRecord: GlucosesRecordCalculator,
    private val glucoseRecordDAO: GlucoseRecordDAO,
    private val networkController: NetworkController,
    private val profile: Profile,
    private val configurationService: ConfigurationService,
    private val resourceService: ResourceService,
    appExecutorsRun: IAppExecutors
) : AchievementChartContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * Reading this before setDisplayPeriod has assigned it throws
     * UninitializedPropertyAccessException, and both showAverageInCart and loadRecordValue read
     * it.
     */
    private lateinit var unitValue: Unit

    override fun setDisplayPeriod(
        startDayQuery: String,
        endDayQuery: String,
        days: Int,
        downloadData: Boolean
    ) {
        // Shadows the parameter so the end date can be moved forward to the oldest stored record
        // below.
        var endDayQuery = endDayQuery
        // The unit is re-read on every call, so a changed unit setting applies the next time the
        // period is set.
        val config = configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.config_name_glycemic_unit),
            Unit.MG.toString()
        )
        unitValue = Unit.getUnit(config)

        val currentDate = DateFormatTools.getCurrentDate()
        // An empty start string selects the dashboard mode: records from the last `days` days up
        // to today, with no missing-month check or download.
        if (startDayQuery == "") {
            val normalRecords =
                glucoseRecordDAO.getNormalRecordByQueryDay(
                    DateFormatTools.getDateStringForDashboardPeriod(days),
                    currentDate
                )
            showAverageInCart(normalRecords)
        } else {
            val dbOldestGlucoseRecordEntity = glucoseRecordDAO.getOldestGlucoseRecordEntity()
            // The first eight characters of utcTime are treated as a yyyyMMdd date despite the
            // variable name, and the value is null when the database has no records.
            val dbOldestMonth = dbOldestGlucoseRecordEntity?.utcTime?.substring(0, 8)
            println("dbOldestMonth= $dbOldestMonth endDayQuery= $endDayQuery")
            // Plain string comparison works here because both values are fixed-width yyyyMMdd
            // digit strings, so lexical order equals date order.
            if (dbOldestMonth != null && endDayQuery < dbOldestMonth) {
                println("改成以最早的一筆血糖紀錄作為 endDate")
                endDayQuery = dbOldestMonth
            }
            //要查詢的時間
            val needQueryMonth: List<String> = getGlucoseMonth(startDayQuery, endDayQuery)
            val needDownloadGlucoseMonthLost = getNeedDownloadGlucoseMonthLost(needQueryMonth)
            println("自訂區間: $needDownloadGlucoseMonthLost")
            // An empty list means every month in the range already has at least one local record,
            // so no sync is needed.
            if (needDownloadGlucoseMonthLost.isEmpty()) {
                //該查詢的資料都存在本地端
                val normalRecords =
                    glucoseRecordDAO.getNormalRecordByQueryDay(startDayQuery, endDayQuery)
                showAverageInCart(normalRecords)
            } else {
                // None of these callbacks shows records; whatever the sync outcome, the callbacks
                // only dismiss the loading view on the UI thread.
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

                            override fun onSectionDataEmpty() {
                                runOnUiThread { view.dismissLoadingView() }
                            }

                            override fun onFail() {
                                runOnUiThread { view.dismissLoadingView() }
                            }
                        })
                } else {
                    // When downloading is not allowed, the chart shows whatever local records
                    // exist, even though some months in the range have none.
                    val normalRecords =
                        glucoseRecordDAO.getNormalRecordByQueryDay(startDayQuery, endDayQuery)
                    showAverageInCart(normalRecords)
                }
            }
        }
    }

    /**
     * The day count is inclusive, so equal start and end dates give 1 and a range from the 1st to
     * the 7th gives 7.
     */
    override fun formatAverageView(startDayQuery: String, endDayQuery: String) {
        if (startDayQuery == "") return
        val d0 = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val d1 = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val daysBetween = ChronoUnit.DAYS.between(d0, d1) + 1
        view.showDisplayDate(
            formatDisplayDay(startDayQuery),
            formatDisplayDay(endDayQuery),
            daysBetween.toInt()
        )
    }

    /**
     * Takes everything after the sixth character as the day, so an input of 20240105 becomes
     * 2024.01.05.
     */
    private fun formatDisplayDay(date: String): String {
        //yyyyMMdd -> yyyy.MM.dd
        return StringBuilder()
            .append(date.substring(0, 4))
            .append(".").append(date.substring(4, 6))
            .append(".").append(date.substring(6, date.lastIndex + 1))
            .toString()
    }

    /**
     * Starting from the first day of the start month makes that month count even when the start
     * date falls late in it. For example, a range from the 20th of one month to the 5th of the
     * month two later yields three yyyyMM entries. The list is empty only if endDate is before the
     * first of the start month.
     */
    private fun getGlucoseMonth(startDayQuery: String, endDayQuery: String): List<String> {
        val startDate = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val endDate = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val monthList: MutableList<String> = ArrayList()
        var currentDate = startDate.withDayOfMonth(1)
        while (!currentDate.isAfter(endDate)) {
            monthList.add(
                currentDate.year.toString() + String.format(
                    Locale.ROOT,
                    "%02d",
                    currentDate.monthValue
                )
            )
            currentDate = currentDate.plusMonths(1)
        }
        return monthList
    }

    /**
     * 需要查詢的月份與資料庫比較，有缺去同步缺的月份
     * @param monthList 這次要查詢的資料在哪些月份
     * @return 與資料庫比較，需要從雲端下載的月份
     */
    private fun getNeedDownloadGlucoseMonthLost(monthList: List<String>): List<String> {
        // Each month is queried from day 01 to day 31 as string bounds, which covers every
        // possible day. Only months with zero records are reported as missing, so a partly filled
        // month is not downloaded.
        val list = ArrayList<String>()
        for (month in monthList) {
            val normalRecord =
                glucoseRecordDAO.getNormalRecordByQueryDay("${month}01", "${month}31")
            // no local records for this month
            if (normalRecord.isEmpty()) {
                list.add(month)
            }
        }
        return list
    }

    /**
     * The percentage array is indexed as 0 normal, 1 hyper, 2 hypo, and the raw array is also
     * passed unchanged to the sub-bar chart.
     */
    private fun showAverageInCart(mGlucoseRecordEntities: ArrayList<GlucoseRecordEntity>) {
        val hyPerHypoPercentage = glucoseRecord
            .getHypersPercentageByQueryDay(unitValue, mGlucoseRecordEntities)
        val avgRecordsArray = glucoseRecord.minMaxEntityArray
        val normal = hyPerHypoPercentage[0]
        val hyper = hyPerHypoPercentage[1]
        val hypo = hyPerHypoPercentage[2]
        view.showPercentageAnimation(loadAchievementDisplay(normal, hyper, hypo))
        view.showRangeFadeIn(loadRangeDisplayStr(avgRecordsArray))
        view.showRunSubBarAchievementChart(hyPerHypoPercentage)
    }

    /**
     * The output order is hypo, normal, hyper, which differs from the parameter order. Normal is
     * clamped to 0..100. Any rounding gap to 100 goes to the first non-zero slot in the order
     * normal, hyper, hypo. For example, 33/33/33 gives a difference of 1, so normal becomes 34.
     * All-zero input stays all zero.
     */
    private fun loadAchievementDisplay(normal: Int, hyper: Int, hypo: Int): IntArray {
        val displays = IntArray(3)
        val mNormalValue = max(0, min(100, normal))
        if (mNormalValue == 0 && hyper == 0 && hypo == 0) {
            displays[0] = 0
            displays[1] = 0
            displays[2] = 0
        } else {
            displays[0] = hypo
            displays[1] = mNormalValue
            displays[2] = hyper
            val percentageDiffer = 100 - mNormalValue - hyper - hypo
            if (mNormalValue != 0) {
                displays[1] += percentageDiffer
            } else if (hyper != 0) {
                displays[2] += percentageDiffer
            } else {
                displays[0] += percentageDiffer
            }
        }
        return displays
    }

    /**
     * Reads the index pairs (0,1), (2,3) and (4,5) as min and max for the three output slots. A
     * slot shows "--" only when both of its values are -1.
     */
    private fun loadRangeDisplayStr(minOrMaxArray: IntArray): Array<String> {
        val displays = Array(3) { "" }
        if (minOrMaxArray[0] == -1 && minOrMaxArray[1] == -1) {
            displays[0] = "--"
        } else {
            displays[0] = (loadRecordValue(minOrMaxArray[0]) + " ~ "
                    + loadRecordValue(minOrMaxArray[1]))
        }
        if (minOrMaxArray[2] == -1 && minOrMaxArray[3] == -1) {
            displays[1] = "--"
        } else {
            displays[1] = (loadRecordValue(minOrMaxArray[2]) + " ~ "
                    + loadRecordValue(minOrMaxArray[3]))
        }
        if (minOrMaxArray[4] == -1 && minOrMaxArray[5] == -1) {
            displays[2] = "--"
        } else {
            displays[2] = (loadRecordValue(minOrMaxArray[4]) + " ~ "
                    + loadRecordValue(minOrMaxArray[5]))
        }
        return displays
    }

    /**
     * For MG, the value is printed as an integer. Otherwise it is divided by 18.0 and printed with
     * one decimal, so 126 gives "7.0". When the country ISO2 code is EG, Locale.ENGLISH is used;
     * otherwise the default locale may change the digits or the decimal separator.
     */
    private fun loadRecordValue(record: Int): String {
        val str: String
        str = if (unitValue == Unit.MG) {
            if (CountryConfig.getInstance().iso2 == "EG") {
                String.format(
                    Locale.ENGLISH,
                    "%d",
                    record
                )
            } else {
                String.format(
                    Locale.getDefault(),
                    "%d",
                    record
                )
            }
        } else {
            if (CountryConfig.getInstance().iso2 == "EG") {
                String.format(
                    Locale.ENGLISH,
                    "%.1f",
                    record.toFloat() / 18.0
                )
            } else {
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    record.toFloat() / 18.0
                )
            }
        }
        return str
    }

}
