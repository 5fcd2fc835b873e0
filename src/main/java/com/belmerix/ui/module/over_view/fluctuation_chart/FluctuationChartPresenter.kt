/*
 * Loads glucose records for a date range, averages them per period, converts the results to the
 * configured unit and drives the fluctuation chart view. setDisplayPeriod reads the unit from
 * configuration first. It then either queries a trailing window sized by a day count, or checks
 * which months in the range have no local records. If months are missing and a download is
 * requested, it syncs them over the network; otherwise it renders from the database.
 * showAverageInCart, convertUnit and getMaxLimit all read the unitValue field, so setDisplayPeriod
 * must run before them, while formatAverageView only formats the header dates.
 */
package com.belmerix.ui.module.over_view.fluctuation_chart

import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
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
import com.belmerix.utils.Unit
import com.belmerix.utils.Unit.MG
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class FluctuationChartPresenter(
    private val view: FluctuationChartContract.View,
    private val glucoseRecord: GlucosesRecordCalculator,
    private val glucoseRecordDAO: GlucoseRecordDAO,
    private val networkController: NetworkController,
    private val profile: Profile,
    private val configurationService: ConfigurationService,
    private val resourceService: ResourceService,
    appExecutorsRun: IAppExecutors
) : FluctuationChartContract.Presenter, IAppExecutors by appExecutorsRun {

    /**
     * Assigned at the start of every setDisplayPeriod call; reading it before the first call
     * throws UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var unitValue: Unit

    override fun setDisplayPeriod(
        startDayQuery: String,
        endDayQuery: String,
        days: Int,
        downloadData: Boolean
    ) {
        // The unit is resolved again on each call, falling back to MG's string when no value is
        // configured, so a changed setting applies on the next refresh.
        unitValue = Unit.getUnit(
            configurationService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_glycemic_unit),
                Unit.MG.toString()
            )
        )
        val currentDate = DateFormatTools.getCurrentDate()

        when {
            // An empty start means a rolling window from the date built from days up to today;
            // this branch never checks for missing months or downloads.
            startDayQuery == "" -> {
                val dataFromDB =
                    glucoseRecordDAO.getNormalRecordByQueryDay(
                        DateFormatTools.getDateStringForDashboardPeriod(days),
                        currentDate
                    )
                showAverageInCart(dataFromDB)
                return
            }

            else -> {
                val glucoseMonthQuery = getGlucoseMonth(startDayQuery, endDayQuery)
                // Months in the range with no stored records at all; an empty result means the
                // database is taken as complete for the range.
                val monthNeedToDownload = getNeedDownloadGlucoseMonthLost(glucoseMonthQuery)
                when {
                    monthNeedToDownload.isEmpty() -> {
                        val dataFromDB =
                            glucoseRecordDAO.getNormalRecordByQueryDay(
                                startDayQuery,
                                endDayQuery
                            )
                        showAverageInCart(dataFromDB)
                    }

                    else -> {
                        // With downloadData true, both callbacks only hide the loading view via
                        // the delegated executors' runOnUiThread, and no chart data is passed to
                        // the view in this call.
                        if (downloadData) {
                            view.showLoading()
                            networkController.syncList(
                                profile.uid.toString(),
                                false,
                                monthNeedToDownload,
                                false,
                                object : SyncListCallback.Listener {
                                    override fun onSuccess() {
                                        runOnUiThread {
                                            view.dismissLoadingView()
                                        }

                                    }

                                    override fun onFail() {
                                        runOnUiThread {
                                            view.dismissLoadingView()
                                        }
                                    }
                                })
                        } else {
                            // Without a download, whatever records are stored are shown, even
                            // though some months of the range have none.
                            val dataFromDB =
                                glucoseRecordDAO.getNormalRecordByQueryDay(
                                    startDayQuery,
                                    endDayQuery
                                )
                            showAverageInCart(dataFromDB)
                        }
                    }
                }
                return
            }
        }
    }

    override fun formatAverageView(startDayQuery: String, endDayQuery: String){
        when(startDayQuery){
            "" ->{
                return
            }
            else ->{
                val startDay = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
                val endDay = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
                // The count is inclusive of both ends, e.g. 20240101 to 20240107 gives 7 - 0 + 1 =
                // 7 days.
                val period = endDay.toEpochDay() - startDay.toEpochDay() + 1
                view.showDisplayDate(formatDisplayDay(startDayQuery), formatDisplayDay(endDayQuery), period.toInt())
            }
        }
    }

    private fun formatDisplayDay(date: String) : String{
        // Splits a yyyyMMdd string into dotted parts, e.g. "20240315" becomes "2024.03.15"; the
        // last part takes everything from index 6 to the end.
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, date.lastIndex + 1)
    }

    private fun getGlucoseMonth(startDayQuery: String, endDayQuery: String): List<String> {
        val startMonth = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val endMonth = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        val months = ArrayList<String>()
        // step from the first day of the start month so the end month is always reached
        var toConvert = startMonth.withDayOfMonth(1)
        // Example: 20240131 to 20240301 yields 202401, 202402 and 202403, because March 1 is not
        // after the end date and April 1 is.
        while (toConvert <= endMonth) {
            months.add(
                "${toConvert.year}" + String.format(Locale.ROOT, "%02d", toConvert.monthValue)
            )
            toConvert = toConvert.plusMonths(1)
        }
        return months
    }

    private fun getNeedDownloadGlucoseMonthLost(monthList: List<String>): List<String> {
        val needDownloadList = ArrayList<String>()
        for (month in monthList) {
            val dataFromDB =
                glucoseRecordDAO.getNormalRecordByQueryDay("${month}01", "${month}31")
            if (dataFromDB.isEmpty()) {
                needDownloadList.add(month)
            }
        }
        return needDownloadList
    }

    private fun showAverageInCart(data: ArrayList<GlucoseRecordEntity>) {
        val averageValueListBeforeUnitConvert =
            glucoseRecord.getGlucosesRecordAverageValueByPeriod(data)
        val averageValue = glucoseRecord.getGlucosesRecordAverage(data)
        // haveData is true only when the overall average is positive, so records averaging zero
        // show the no-data view.
        val haveData = glucoseRecord.getGlucosesRecordAverage(data) > 0

        val averageValueList: MutableList<Float> = ArrayList()

        for (value in averageValueListBeforeUnitConvert) {
            averageValueList.add(convertUnit(value))
        }

        if (haveData) {
            view.showHaveDataView()
        } else {
            view.showNoHaveDataView()
        }

        //goal band covers both the before-meal and bedtime ranges
        val configGlycemicMax =
            max(configurationService.beforeMealMax, configurationService.bedtimeMax)
        val configGlycemicMin =
            min(configurationService.beforeMealMin, configurationService.bedtimeMin)

        // The title gets the overall average in the active unit plus the raw record count, not the
        // number of periods.
        if (unitValue != MG) {
            view.setMMolTitle(convertUnit(averageValue), data.size)
        }else{
            view.setMgDlTitle(convertUnit(averageValue), data.size)
        }

        // The goal band goes through the same rounding as the averages, so band and points share
        // one scale.
        val goalMax: Float = convertUnit(configGlycemicMax.toFloat())
        val goalMin: Float = convertUnit(configGlycemicMin.toFloat())
        view.runFluctuationChartBackground(
            goalMax,
            goalMin,
            getMaxLimit(averageValueList),
            haveData,
            averageValueList,
            unitValue
        )
    }

    private fun convertUnit(average: Float): Float {
        // In MG the value rounds half-up to an integer, e.g. 123.5 becomes 124. Otherwise it is
        // first truncated to Int (123.9 becomes 123), then passed through
        // AppUtils.getMmolRoundString, and the returned string is parsed and rounded to one
        // decimal.
        var averageBigDecimal: BigDecimal = if (unitValue == MG) {
            BigDecimal(average.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP)
        } else {
            BigDecimal(
                AppUtils.getMmolRoundString(average.toInt()).toFloat()
                    .toDouble()
            ).setScale(1, BigDecimal.ROUND_HALF_UP)
        }
        return averageBigDecimal.toFloat()
    }

    private fun getMaxLimit(value: List<Float>): Float {
        // Collections.max throws NoSuchElementException when the list is empty, so callers need at
        // least one period average.
        val maxValue = Collections.max(value)
        var limit: Float

        when (unitValue) {
            MG -> {
                limit = 250f
                // The maximum rounds up to a multiple of 50 and the axis never drops below 250.
                // One more step is added when the headroom is under 7% of the limit. Example: max
                // 240 gives 250, headroom 10 < 17.5, so 300; max 180 gives 250, because its
                // headroom of 70 is enough.
                val temp = (ceil((maxValue / 50).toDouble()) * 50).toFloat()
                if (temp > limit)
                    limit = temp
                if (limit - maxValue < ((limit / 10f) * 0.7f))
                    limit += 50f
                return limit
            }
            else -> {
                limit = 15f
                // Same rule in 5-unit steps with a floor of 15, e.g. max 14 gives 15, headroom 1 <
                // 1.05, so 20.
                val temp = (ceil((maxValue / 5).toDouble()) * 5).toFloat()
                if (temp > limit)
                    limit = temp
                if (limit - maxValue < ((limit / 10f) * 0.7f))
                    limit += 5f
                return limit
            }

        }
    }
}
