/*
 * Loads glucose records for either a dashboard period or a custom date range, then pushes an
 * average title, a data or no-data layout and a fluctuation chart with its target band and axis
 * limit to the view. setDisplayPeriod first stores the unit setting in unitValue, which the
 * conversion and axis helpers depend on. For a custom range it widens the range to whole months
 * and finds the months with no local normal records. It then draws from the local database or,
 * when downloadData is true, syncs the missing months over the network. formatAverageView
 * separately turns yyyyMMdd bounds into dotted labels and an inclusive day count.
 */
package com.belmerix.ui.module.overView.fluctuationChart

import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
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
import com.belmerix.utils.Unit
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Delegating IAppExecutors to appExecutorsRun supplies runOnUiThread, which the sync callbacks use
 * to update the view on the UI thread.
 */
class FluctuationChartPresenter(
    val view: FluctuationChartContract.View,
    private val glucoseRecord: GlucosesRecordCalculator,
    private val glucoseRecordDAO: GlucoseRecordDAO,
    private val networkController: NetworkController,
    private val profile: Profile,
    private val configurationService: ConfigurationService,
    private val resourceService: ResourceService,
    appExecutorsRun: IAppExecutors
) : FluctuationChartContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * Set on each setDisplayPeriod call. showAverageInCart, convertUnit and getMaxLimit read it,
     * so they must not run before setDisplayPeriod has assigned it.
     */
    private lateinit var unitValue: Unit

    override fun setDisplayPeriod(
        startDayQuery: String,
        endDayQuery: String,
        days: Int,
        downloadData: Boolean
    ) {
        var lastDate = endDayQuery
        var firstDateForStartDate = startDayQuery

        // Reads the glycemic unit from the glycemic-goal config section and falls back to the MG
        // name when none is stored.
        val unit = configurationService.getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.config_name_glycemic_unit), Unit.MG.toString())
        unitValue = Unit.getUnit(unit)

        val currentDate = DateFormatTools.getCurrentDate()

        // An empty start date selects the dashboard period, which runs from a start date derived
        // from days up to today's date.
        if (firstDateForStartDate == "") {
            //判斷顯示哪個時間區間的平均
            val dashboardPeriodStartDate = DateFormatTools.getDateStringForDashboardPeriod(days)
            val records = glucoseRecordDAO.getNormalRecordByQueryDay(dashboardPeriodStartDate, currentDate)

            showAverageInCart(records)
            // 圖表起始日為空，代表「看完整」的平均時間變化
        } else {
            //圖表的「自定義區間」
            val dbOldestString: String? = glucoseRecordDAO.getOldestGlucoseRecordEntity()?.utcTime?.substring(0, 8)
            println("dbOldestMonth= $dbOldestString endDayQuery= $lastDate")

            // Plain string comparison works because both values are fixed-width yyyyMMdd strings.
            // For example, an end of 20190301 with an oldest record of 20190415 moves the end to
            // 20190415.
            if (dbOldestString != null && lastDate < dbOldestString) {
                println("改成以最早的一筆血糖紀錄作為 endDate")
                lastDate = dbOldestString
            }

            //這段只是取出自訂區間是哪兩個月到哪兩個月，省略取出自訂區間內的血糖記錄

            val gMonthList: List<String> = getGlucoseMonth(firstDateForStartDate, lastDate)
            // Months with no local normal records are the ones that need syncing. If no month is
            // missing, the chart is drawn straight from the database.
            val needToDownloadMonthList = getNeedDownloadGlucoseMonthLost(gMonthList)

            println("自訂區間: $needToDownloadMonthList")

            if (needToDownloadMonthList.isEmpty()) {
                val records = glucoseRecordDAO.getNormalRecordByQueryDay(firstDateForStartDate, lastDate)
                showAverageInCart(records)
            } else if (downloadData) {
                view.showLoading()
                networkController.syncList(profile.uid.toString(),
                    false, needToDownloadMonthList, false,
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
                // When downloading is not allowed, the chart is drawn from whatever local records
                // exist in the range.
                val records = glucoseRecordDAO.getNormalRecordByQueryDay(firstDateForStartDate, lastDate)
                showAverageInCart(records)
            }

        }

    }

    override fun formatAverageView(startDayQuery: String, endDayQuery: String) {
        //更改顯示文字
        if (startDayQuery == "")
            return

        val start = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val end = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val diffDays: Long = end.toEpochDay() - start.toEpochDay()

        // The day count is inclusive, so 20200101 to 20200107 gives 6 + 1 = 7.
        view.showDisplayDate(formatDisplayDay(startDayQuery), formatDisplayDay(endDayQuery), (diffDays + 1).toInt())
    }

    //變更 20200101 成 2020.01.01 的格式，然後分別在圖表的起始日與結束日呈現
    private fun formatDisplayDay(date: String): String {
        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6, date.length)
        val string = java.lang.StringBuilder()
        string.append(year)
        string.append(".")
        string.append(month)
        string.append(".")
        string.append(day)
        val result = string.toString()
        return result
    }

    //儘管相關的起始值(startDayQuery)與結束日(endDayQuery)選擇為某月某日到某月某日，但API查詢單位都以「月」來取得連續的血糖記錄
    private fun getGlucoseMonth(
        startDayQuery: String,
        endDayQuery: String
    ): List<String> {
        // Moving start to day 1 keeps the end month in the loop even when its day falls before the
        // start day within its month.
        var start = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd")).withDayOfMonth(1)
        val end = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val monthList: MutableList<String> = ArrayList()
        // Steps one month from the first day of the start month, e.g. 20200110 to 20200315 gives 202001, 202002,
        // 202003.
        while (start <= end) {
            val year = start.year
            val month = String.format(Locale.ROOT, "%02d", start.monthValue)
            val formatMonth = "$year$month"
            monthList.add(formatMonth)
            start = start.plusMonths(1)
        }
        return monthList
    }

    private fun getNeedDownloadGlucoseMonthLost(monthList: List<String>): List<String> {
        val lostList = ArrayList<String>()

        for (month in monthList) {

            // A month counts as missing only when the query over this day range returns no normal
            // records.
            val monthStart = "${month}01"
            val monthEnd = "${month}31"
            val entity = glucoseRecordDAO.getNormalRecordByQueryDay(monthStart, monthEnd)
            if (entity.isEmpty()) {
                lostList.add(month)
            }
        }
        return lostList
    }

    /**
     * Sets the data or no-data layout first, then the average title in the stored unit with the
     * record count, then the chart background with the target band and axis limit.
     */
    private fun showAverageInCart(entity: ArrayList<GlucoseRecordEntity>) {

        val chartDataList = glucoseRecord.getGlucosesRecordAverageValueByPeriod(entity)
        val bloodGlucoseAverage = glucoseRecord.getGlucosesRecordAverage(entity)
        val totalCount = glucoseRecord.getGlucosesRecordAverage(entity)
        val allRecordIsNormal = totalCount > 0

        // This is the same list object as chartDataList, so the period averages are converted to
        // the display unit in place.
        val fluctuationListValue =  chartDataList
        for (i in fluctuationListValue.indices)
            fluctuationListValue[i] = convertUnit(fluctuationListValue[i])

        if (allRecordIsNormal) {
            view.showHaveDataView()
        } else {
            view.showNoHaveDataView()
        }

        if (unitValue == Unit.MG)
            view.setMgDlTitle(convertUnit(bloodGlucoseAverage), entity.size)
        else
            view.setMMolTitle(convertUnit(bloodGlucoseAverage), entity.size)


        // The target band takes the widest of the before-meal and bedtime goals, using the larger
        // maximum and the smaller minimum.
        val maxTarget = convertUnit(max(configurationService.beforeMealMax, configurationService.bedtimeMax).toFloat())
        val minTarget = convertUnit(min(configurationService.beforeMealMin, configurationService.bedtimeMin).toFloat())
        val maxGraphRange = getMaxLimit(fluctuationListValue)
        view.runFluctuationChartBackground(maxTarget, minTarget, maxGraphRange, allRecordIsNormal, fluctuationListValue, unitValue)
    }

    /**
     * MG values round half up to whole numbers, so 123.5 becomes 124. Other values are truncated
     * to an Int, converted by AppUtils.getMmolRoundString, then rounded half up to one decimal.
     */
    private fun convertUnit(average: Float): Float {
        return if (unitValue == Unit.MG) {
            BigDecimal(average.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
        } else {
            BigDecimal(AppUtils.getMmolRoundString(average.toInt()).toFloat().toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
        }
    }

    /**
     * Rounds the highest value up to a multiple of 50 for MG, or 5 otherwise, with floors of 250
     * and 15. It adds one more step when the headroom is under 7% of the limit. For example, an MG
     * max of 290 gives 300, and headroom 10 < 21 raises it to 350, while 263 stays at 300.
     * Collections.max needs a non-empty list.
     */
    private fun getMaxLimit(value: List<Float>): Float {
        val max: Float = Collections.max(value)
        var result = 0f
        if (unitValue == Unit.MG) {
            result = (ceil((max / 50).toDouble()) * 50).toFloat()
            if (result <= 250f)
                result = 250f
            if (result - max < ((result / 10) * 0.7f))
                result += 50
        } else {
            result = (ceil((max / 5).toDouble()) * 5).toFloat()
            if (result <= 15f)
                result = 15f
            if (result - max < ((result / 10) * 0.7f))
                result += 5
        }
        return result

    }
}
