/*
 * Drives the overview screen by turning view requests into queries on the entries algorithm, the
 * glucose record data source, the key DAO and the network controller. Most query results arrive in
 * callbacks, where the presenter picks a data or no-data branch and calls the matching view
 * method. Glucose values are converted to the caller's unit before display. Apart from the view
 * and DAO passed in, no state is held.
 */
package com.belmerix.ui.module.over_view

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.data_source.IGlucoseRecordDataSource
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.utils.BigDecimalUtils
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.InputHelper
import com.belmerix.utils.MarkAndPeriod
import com.belmerix.utils.Unit

class OverViewPresenter(
    private var view: OverViewContract.View,
    private var keyDAO: KeyDAO
) : OverViewContract.Presenter {

    /**
     * Lazy delegates defer the singleton and application-level lookups until first use, so
     * building the presenter touches none of them.
     */
    private val entriesAlgorithm: EntriesAlgorithm by lazy { EntriesAlgorithm.getInstance() }
    private val networkController: NetworkController by lazy { NetworkController.getInstance() }
    private val glucoseRecordDataSource: IGlucoseRecordDataSource by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource()
    }
    private val databaseManager: IDatabaseManager by lazy { GP920Application.getDatabaseManager() }

    /**
     * Only position 0 maps to achievement days. Every other value, negative ones included, goes to
     * fluctuation days.
     */
    override fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean) {
        if (position == 0) {
            view.setAchievementDays(days, downloadData)
        } else {
            view.setFluctuationDays(days, downloadData)
        }
    }

    override fun queryEntriesHistory(days: Int) {
        // utc anchors the query at the current time, and utcFromType is the period string derived
        // from days. Together they bound the history query.
        val utc = DateFormatTools.getCurrentUTC()
        val utcFromType = DateFormatTools.getDateStringForDashboardPeriod(days)
        entriesAlgorithm.queryEntriesHistoryItemAndSelectionListByUtcTime(
            utc, utcFromType
        ) { pListEntriesHistoryItem, pSelectionList ->
            if (pListEntriesHistoryItem.isNotEmpty()) {
                // An empty result shows the empty view instead of binding an empty list.
                view.setEntriesRecyclerView(pListEntriesHistoryItem, pSelectionList)
            } else {
                view.showNoEntriesView()
            }
        }
    }

    /**
     * Unlike queryEntriesHistory, the caller supplies the utc anchor. An empty page leaves the
     * adapter untouched rather than showing the empty view.
     */
    override fun refreshEntriesHistoryByUTCTime(utc: String, days: Int) {
        val utcFromType = DateFormatTools.getDateStringForDashboardPeriod(days)

        entriesAlgorithm.queryScrollToRefreshEntriesHistoryItem(
            utc, utcFromType,
            object : EntriesAlgorithm.QueryScrollToRefreshEntriesHistoryItem {
                override fun onGetEntriesHistoryItemAndForSections(
                    pListEntriesHistoryItem: List<EntriesHistoryItem>,
                    pSelectionList: List<List<EntriesHistoryItem>>
                ) {
                    if (pListEntriesHistoryItem.isNotEmpty()) {
                        view.updateEntriesAdapter(pListEntriesHistoryItem, pSelectionList)
                    }
                }

                override fun onNotNeedUpload() {
                    view.notNeedUpdate()
                }
            })
    }

    override fun deleteEntityByGlucoseId(glucoseId: Int, isHaveNetWork: Boolean) {
        // The key is looked up even when offline. With a network but an empty key, nothing is sent
        // and the view gets no callback.
        val key = keyDAO.getStaticKeyByRecordId(glucoseId)

        if (isHaveNetWork) {
            if (InputHelper.isNotEmpty(key)) {
                networkController.deleteRecord(key, glucoseId)
            }
        } else {
            view.showNotHaveNetworkToast()
        }
    }

    override fun queryLastGlucoseEntity(unit: Unit) {
        // A null latest record goes to the no-data state. Otherwise the display value is converted
        // to unit and the period and mark resolve to a meal period and icon before all of it
        // reaches the view.
        glucoseRecordDataSource.queryLastGlucoseRecordEntity { entity ->
            if (entity != null) {
                val glucoseValue = GlucoseValueTool.convertUnitByGlucoseValue(
                    entity.displayGlucoseValue, unit
                )
                val unitText = GlucoseValueTool.getUnitTextId(unit)
                val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
                    entity.displayMeasurePeriod, entity.displayMeasureMark
                )
                val periodOfMeal = markAndPeriod.periodOfMeal
                val drawableRes = markAndPeriod.drawableRes
                val isHi = GlucoseValueTool.checkGlucoseRecordEntityIsHi(entity)
                val isLo = GlucoseValueTool.checkGlucoseRecordEntityIsLo(entity)
                view.setLastGlucoseEntity(
                    glucoseValue, entity.vestingDay,
                    periodOfMeal, drawableRes, unitText, isHi, isLo
                )
            } else {
                view.setLastGlucoseEntityNoData()
            }
        }
    }

    override fun queryGlucoseTotalAndTests(days: Int, unit: Unit) {
        // A total above zero counts as data. For example, with 7 records averaging 123.6, the
        // average is rounded by getRounding, then converted to unit, and the view receives that
        // text and 7. A total of 0 still passes the unit text so the label can show.
        glucoseRecordDataSource.queryGlucoseRecordTotalAndAvgByDays(days) { avg, total ->
            val unitTextRes = GlucoseValueTool.getUnitTextId(unit)
            if (total > 0) {
                val rounding = getRounding(avg)
                val glucoseValueWithUnit =
                    GlucoseValueTool.convertUnitByGlucoseValue(rounding, unit)
                view.setGlucoseListAvgAndTotal(glucoseValueWithUnit, total, unitTextRes)
            } else {
                view.setGlucoseListAvgAndTotalNoData(unitTextRes)
            }
        }
    }

    /**
     * BigDecimalUtils sets the scale to 0 so no fraction remains before the Int conversion. How
     * halves round depends on that helper.
     */
    private fun getRounding(average: Float): Int {
        return BigDecimalUtils.doubleSetScale(0, average.toDouble()).toInt()
    }
}
