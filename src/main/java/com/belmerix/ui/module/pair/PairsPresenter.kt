/*
 * Builds a day-by-day list of paired before/after-meal glucose readings, from today back to the
 * oldest stored record, and hands it to the view with the glucose unit and history sections.
 * getRecord loads the records, fills pairsItems through startParsingData, then shows either an
 * empty view or the list. setGlucoseUnit must run before getRecord, because the list display reads
 * the lateinit unit. parserMonth later reads pairsItems by list index to keep the view's year and
 * month title in step with scrolling.
 */
package com.belmerix.ui.module.pair

import android.content.res.Resources
import android.database.Cursor

import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.item.PairsItem
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.utils.Unit

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PairsPresenter(
        private val view: PairsContract.View,
        private val resource: Resources,
        private val entriesAlgorithm: EntriesAlgorithm,
        private val glucoseRecordDAO: GlucoseRecordDAO,
        private val configurationService: ConfigurationService) : PairsContract.Presenter {

    /**
     * Cursor obtained from the DAO and passed back to it to read the pairs records.
     */
    private var csrRecord: Cursor? = null
    private var glucoseRecordEntityArrayList: List<GlucoseRecordEntity> = emptyList()
    /**
     * Rebuilt on each getRecord with one item per calendar day, newest day at index 0, so list
     * positions map directly to days.
     */
    private var pairsItems: MutableList<PairsItem> = arrayListOf()
    /**
     * Assigned only by setGlucoseUnit; reading it before that call throws.
     */
    private lateinit var unit: Unit

    override fun getRecord() {
        csrRecord = glucoseRecordDAO.pairsData
        glucoseRecordEntityArrayList = glucoseRecordDAO.getPairsRecord(csrRecord)
        if (glucoseRecordEntityArrayList.isEmpty()) {
            view.showEmptyView()
        } else {
            // The last record's date is where the backward day walk stops. If the oldest record is
            // three days before today, four items are built.
            val strEndDate = glucoseRecordEntityArrayList[glucoseRecordEntityArrayList.size - 1].displayMeasureDate
            startParsingData(strEndDate)
            // When the algorithm already holds history sections, they are shown at once. Otherwise
            // it is asked to query them, and the list is shown in the callback.
            val entriesHistorySectionsInfoPair = entriesAlgorithm.isQueryEntriesHistorySections
            if (entriesHistorySectionsInfoPair.size > 0)
                view.showPairsList(glucoseRecordEntityArrayList, unit, pairsItems, entriesHistorySectionsInfoPair)
            else
                entriesAlgorithm.queryAllEntriesHistorySections { localHistorySectionsInfoPair ->
                    view.showPairsList(glucoseRecordEntityArrayList, unit, pairsItems, localHistorySectionsInfoPair)
                }
        }
    }

    override fun parserMonth(index: Int, nowMonth: String) {
        // Index must be a valid position in pairsItems, or this throws outside the try block.
        val date = pairsItems[index].date
        try {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val month = fixLanguageDiff(calendar.get(Calendar.MONTH))

            // The title is only pushed to the view when the month name differs from the one shown,
            // so scrolling within a month sends no updates.
            if (nowMonth != month) {
                view.updateTitleDate(String.format("%tY", date), month)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setGlucoseUnit() {
        // Reads the unit from the glycemic goal section of the configuration and falls back to the
        // MG unit's string when none is stored.
        unit = Unit.getUnit(configurationService
                .getConfig(
                        resource.getString(R.string.config_section_glycemic_goal),
                        resource.getString(R.string.config_name_glycemic_unit),
                        Unit.MG.toString()))
    }

    private fun startParsingData(strEndDate: String) {
        // A fresh list on every call, so repeated getRecord calls do not stack duplicate days.
        pairsItems = ArrayList()
        try {
            // Both branches use the same yyyyMMdd pattern and differ only in the locale used for
            // parsing and formatting.
            val sdf: SimpleDateFormat  = if (Locale.getDefault().language == "zh"){
                SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            }else{
                SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            }

            var entryDate = sdf.parse(DateFormatTools.getCurrentDate())
            var dateCal = Calendar.getInstance()
            dateCal.time = entryDate
            // The title starts at today's year and month before any scrolling happens.
            view.updateTitleDate(String.format("%tY", entryDate), fixLanguageDiff(dateCal.get(Calendar.MONTH)))

            val end = sdf.parse(strEndDate)
            // Walk back one day at a time from today to the oldest record date
            while (entryDate.time - end.time >= 0) {
                dateCal = Calendar.getInstance()
                dateCal.time = entryDate
                // Converted back to yyyyMMdd text because records are matched by plain string
                // equality on displayMeasureDate.
                val date = sdf.format(entryDate)
                val pairsItem = PairsItem(entryDate)
                // Every record is scanned for every day, so the cost grows with days multiplied by
                // records.
                for (glucoseRecord in glucoseRecordEntityArrayList) {
                    // Records whose period or mark falls outside the listed values match no branch
                    // and are left out of the item.
                    if (glucoseRecord.displayMeasureDate == date) {
                        // Period: 1 breakfast, 2 lunch, 3 dinner; mark: 1 after meal, 2 before meal
                        when (glucoseRecord.displayMeasurePeriod) {
                            1 -> {
                                if (glucoseRecord.displayMeasureMark == 1)
                                    pairsItem.afterBreakfast.add(glucoseRecord)
                                else if (glucoseRecord.displayMeasureMark == 2)
                                    pairsItem.beforeBreakfast.add(glucoseRecord)
                            }
                            2 -> {
                                if (glucoseRecord.displayMeasureMark == 1)
                                    pairsItem.afterLunch.add(glucoseRecord)
                                else if (glucoseRecord.displayMeasureMark == 2)
                                    pairsItem.beforeLunch.add(glucoseRecord)
                            }
                            3 -> {
                                if (glucoseRecord.displayMeasureMark == 1)
                                    pairsItem.afterDinner.add(glucoseRecord)
                                else if (glucoseRecord.displayMeasureMark == 2)
                                    pairsItem.beforeDinner.add(glucoseRecord)
                            }
                        }
                    }
                }
                // Added even when no record matched, so each day in the range gets a row.
                pairsItems.add(pairsItem)
                // Stepping back through Calendar handles month and year boundaries, such as the
                // first of a month moving to the last day of the previous month.
                dateCal.add(Calendar.DATE, -1)
                entryDate = dateCal.time
            }
        } catch (e: Exception) {
            // A parse failure leaves pairsItems holding only the days built before the exception.
            e.printStackTrace()
        }

    }

    /**
     * Maps Calendar.MONTH values 0 to 11 to abbreviated month strings from resources; any other
     * value yields an empty string.
     */
    private fun fixLanguageDiff(monthNum: Int): String {
        var month = ""
        when (monthNum) {
            0 -> month = resource.getString(R.string.jan_dot)
            1 -> month = resource.getString(R.string.feb_dot)
            2 -> month = resource.getString(R.string.mar_dot)
            3 -> month = resource.getString(R.string.apr_dot)
            4 -> month = resource.getString(R.string.may_dot)
            5 -> month = resource.getString(R.string.jun_dot)
            6 -> month = resource.getString(R.string.jul_dot)
            7 -> month = resource.getString(R.string.aug_dot)
            8 -> month = resource.getString(R.string.sep_dot)
            9 -> month = resource.getString(R.string.oct_dot)
            10 -> month = resource.getString(R.string.nov_dot)
            11 -> month = resource.getString(R.string.dec_dot)
        }
        return month
    }

}
