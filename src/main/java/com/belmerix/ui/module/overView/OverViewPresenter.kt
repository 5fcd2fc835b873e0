/*
 * Drives the overview screen by forwarding each request to EntriesAlgorithm, the glucose record
 * data source or NetworkController, and turning their callback results into View calls. Those
 * helpers are lazy properties, resolved from singletons or the application on first use. History
 * queries cover the span from the current UTC time back to a start date chosen by a day count.
 */
package com.belmerix.ui.module.overView

import com.belmerix.database.IDatabaseManager
import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.utils.BigDecimalUtils
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.InputHelper
import com.belmerix.utils.MarkAndPeriod
import com.belmerix.utils.Unit

class OverViewPresenter(private var view: OverViewContract.View, private var keyDAO: KeyDAO)
    : OverViewContract.Presenter {

    private val entriesAlgorithm: EntriesAlgorithm by lazy { EntriesAlgorithm.getInstance() }
    private val networkController: NetworkController by lazy { NetworkController.getInstance() }
    private val glucoseRecordDataSource: IGlucoseRecordDataSource by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource() }
    private val databaseManager: IDatabaseManager by lazy { GP920Application.getDatabaseManager() }

    /**
     * Position 0 selects achievement days; every other position selects fluctuation days.
     */
    override fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean) {
        if (position == 0)
            view.setAchievementDays(days, downloadData)
        else
            view.setFluctuationDays(days, downloadData)
    }

    /**
     * An empty result shows the empty-state view instead of an empty list.
     */
    override fun queryEntriesHistory(days: Int) {
        entriesAlgorithm
            .queryEntriesHistoryItemAndSelectionListByUtcTime(
                DateFormatTools.getCurrentUTC(),
                DateFormatTools.getDateStringForDashboardPeriod(days),
                { entriesHistoryItems, selection ->
                    if (entriesHistoryItems.isNotEmpty())
                        view.setEntriesRecyclerView(entriesHistoryItems, selection)
                    else
                        view.showNoEntriesView()
                })
    }

    /**
     * Unlike queryEntriesHistory, an empty scroll result makes no View call, so the current list
     * stays as it is.
     */
    override fun refreshEntriesHistoryByUTCTime(utc: String, days: Int) {
        entriesAlgorithm
            .queryScrollToRefreshEntriesHistoryItem(
                utc,
                DateFormatTools.getDateStringForDashboardPeriod(days),
                object : EntriesAlgorithm.QueryScrollToRefreshEntriesHistoryItem {
                    override fun onGetEntriesHistoryItemAndForSections(
                        entriesHistoryItems: List<EntriesHistoryItem>,
                        selection: List<List<EntriesHistoryItem>>
                    ) {
                        if (entriesHistoryItems.isNotEmpty())
                            view.updateEntriesAdapter(entriesHistoryItems, selection)
                    }
                    // The algorithm's onNotNeedUpload signal is reported to the view as
                    // notNeedUpdate.
                    override fun onNotNeedUpload() {
                        view.notNeedUpdate()
                    }
                })
    }

    /**
     * The static key is read before the network check. Without network only a toast is shown, and
     * nothing is deleted.
     */
    override fun deleteEntityByGlucoseId(glucoseId: Int, isHaveNetWork: Boolean) {
        val staticKey = keyDAO.getStaticKeyByRecordId(glucoseId)
        if (isHaveNetWork) {
            // With network but no static key, no delete is sent and the view is not told.
            if (InputHelper.isNotEmpty(staticKey)) {
                networkController.deleteRecord(staticKey, glucoseId)
            }
        } else
            this.view.showNotHaveNetworkToast()
    }

    /**
     * A null record means there is no last reading and leads to the no-data view.
     */
    override fun queryLastGlucoseEntity(unit: Unit) {
        glucoseRecordDataSource.queryLastGlucoseRecordEntity {
            if (it != null) {
                // Despite its name, this holds the display glucose value converted to the given
                // unit.
                val measurePeriodString = GlucoseValueTool.convertUnitByGlucoseValue(
                    it.displayGlucoseValue,
                    unit
                )
                val unitTextId = GlucoseValueTool.getUnitTextId(unit)
                val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
                    it.displayMeasurePeriod, it.displayMeasureMark)
                val periodOfMeal = markAndPeriod.periodOfMeal
                val drawableRes = markAndPeriod.drawableRes
                val isHigh = GlucoseValueTool.checkGlucoseRecordEntityIsHi(it)
                val isLow =  GlucoseValueTool.checkGlucoseRecordEntityIsLo(it)
                val vestingDay = it.vestingDay
                view.setLastGlucoseEntity(
                    measurePeriodString,
                    vestingDay,
                    periodOfMeal,
                    drawableRes,
                    unitTextId,
                    isHigh,
                    isLow
                )
            } else {
                view.setLastGlucoseEntityNoData()
            }
        }
    }

    override fun queryGlucoseTotalAndTests(days: Int, unit: Unit) {
        // The first callback value is treated as the average and the second as the total.
        glucoseRecordDataSource.queryGlucoseRecordTotalAndAvgByDays(days) { totalDays, totalGlucose ->
            val unitTextId = GlucoseValueTool.getUnitTextId(unit)
            // A total of zero or less shows the no-data state, carrying only the unit text.
            if (totalGlucose > 0) {
                val rounding = getRounding(totalDays.toFloat())
                val glucoseValue = GlucoseValueTool.convertUnitByGlucoseValue(rounding, unit)
                view.setGlucoseListAvgAndTotal(glucoseValue, totalGlucose, unitTextId)
            } else {
                view.setGlucoseListAvgAndTotalNoData(unitTextId)
            }
        }
    }

    /**
     * Converts the Float to Double, sets it to scale 0 with BigDecimalUtils, then narrows it to
     * Int before the unit conversion.
     */
    private fun getRounding(average: Float): Int {
        return BigDecimalUtils.doubleSetScale(0, average.toDouble()).toInt()
    }
}
