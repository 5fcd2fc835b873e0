/*
 * Loads the abnormal-time ketone records through entriesAlgorithm and turns them into one flat
 * table list for the view, or tells the view there is nothing to show. The path is
 * getLocalAbnormalTimeKetonesRecord, then the query callback, then composeData, which calls header
 * and content for each record and hands the finished list to the view. The row types come from the
 * DeviantDataItem imported from the glucose package. timeSystem24 is the only shared state:
 * composeData sets it through checkConfigIs24Hour before any formatTime call reads it.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

/**
 * 異常值時間頁(酮體頁面)
 */
internal class AbnormalTimeKetonesPresenter(
    private val view: AbnormalTimeKetonesContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService,
) : AbnormalTimeKetonesContract.Presenter, IResourceService by resourceService {

    /**
     * Refreshed at the start of every composeData call from stored config; false makes formatTime
     * produce 12-hour text.
     */
    private var timeSystem24 = false

    override fun getLocalAbnormalTimeKetonesRecord() {
        // An empty result goes to the no-record view instead of an empty table; a non-empty one is
        // turned into rows.
        entriesAlgorithm.queryDeviantTimeKetones { entriesHistoryItemsList ->
            if (entriesHistoryItemsList.isNotEmpty()) {
                composeData(entriesHistoryItemsList)
            } else {
                view.setNoRecordView()
            }
        }
    }

    /**
     * 為表格包裝資料, 並將其給View
     */
    private fun composeData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val entries = ArrayList<DeviantDataItem>()
        // Date of the last header added; the entries.size == 0 check makes sure the first record
        // always gets a header.
        var tempDate = ""

        // 1.檢查設定值是12小時還是24小時制, 時間參數才能設定正確
        checkConfigIs24Hour()

        // 2.判斷日期是否有改變過, 如果有改變則將其日期置於HeaderData再顯示, 沒有則跳過
        entriesHistoryItemsList.forEach { item ->
            if (entries.size == 0 || item.recordHeader != tempDate) {
                // A header is added whenever the date differs from the previous record's, so
                // records are grouped only when same-date items sit next to each other; dates A,
                // A, B, A give headers A, B, A. Input order is kept.
                entries.add(header(item.recordHeader, item.recordTimezone))
                tempDate = item.recordHeader
            }

            // 3.酮體值以mmol單位及黑色文字呈現
            val recordValue = item.recordValueString.toString()

            // Every record adds one content row under the current header; the value text is passed
            // as is, with the unit fixed to MMOL.
            entries.add(
                content(
                    recordValue,
                    Unit.MMOL,
                    item.recordTime,
                    R.color.enterprise_black
                )
            )
        }

        // 4.將資料給View, 讓其呈現表格上
        view.onGetLocalAbnormalTimeKetonesRecord(entries)
    }

    /**
     * 將Date設定為header形式
     */
    private fun header(recordHeader: String, recordTimezone: String): DeviantDataItem {
        return DeviantDataItem.DeviantHeaderData(formatHeaderDate(recordHeader, recordTimezone))
    }

    /**
     * 將其餘紀錄為content形式(數值, unit, 時間, 文字顏色)
     * @param color 文字顏色
     */
    private fun content(glucose: String, unit: Unit, recordTime: String, color: Int): DeviantDataItem {
        // The parameter named glucose carries the ketone value text on this page.
        return DeviantDataItem.DeviantContentData(glucose, unit, formatTime(recordTime), color)
    }

    private fun formatHeaderDate(recordHeader: String, recordTimezone: String): String {
        return SectionUtils.getOneRecordHeadersDate(recordHeader, recordTimezone)
    }

    private fun checkConfigIs24Hour() {
        // Only the stored string "1" selects 24-hour; any other value, including the default
        // resource, gives 12-hour. The flag is read from the glycemic-goal config section.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        ) == "1"
    }

    private fun formatTime(time: String): String {
        return if (timeSystem24) {
            // Record times are parsed with the pattern "HHmm", so "1430" becomes "14:30".
            DateFormatTools.getCustomDateFormat(
                time,
                "HHmm",
                "HH:mm"
            )
        } else {
            // In 12-hour mode "1430" first becomes "02:30@" followed by the locale's AM/PM marker,
            // and getTimeSystemStr then builds the final display text.
            DateFormatTools.getTimeSystemStr(
                DateFormatTools.getCustomDateFormat(
                    time,
                    "HHmm",
                    "hh:mm@a"
                )
            )
        }
    }
}
