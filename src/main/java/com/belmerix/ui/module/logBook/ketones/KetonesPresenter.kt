/*
 * Loads the stored ketone entries and turns them into one flat list of date headers and value rows
 * for the view, or tells the view there is nothing to show when the query returns no items.
 * Control goes from getLocalKetonesRecord through the callback of
 * entriesAlgorithm.queryKetonesItem into composeData. composeData first reads the 24-hour setting
 * into timeSystem24, and only then builds rows, because formatTime reads that field for every
 * row's time.
 */
package com.belmerix.ui.module.logBook.ketones

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

class KetonesPresenter(
    private val view: KetonesContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService
) : KetonesContract.Presenter, IResourceService by resourceService {
    /**
     * Shared between checkConfigIs24Hour, which writes it, and formatTime, which reads it, so it
     * has to be refreshed before any row is formatted.
     */
    private var timeSystem24 = false

    override fun getLocalKetonesRecord() {
        entriesAlgorithm.queryKetonesItem { entriesKetonesItemsList ->
            if (entriesKetonesItemsList.isNotEmpty()) {
                composeData(entriesKetonesItemsList)
            } else {
                view.setNoKetonesView()
            }
        }
    }

    private fun composeData(entriesKetonesItemsList: List<EntriesHistoryItem>) {
        val ketonesRecordList: MutableList<KetonesDataItem> = mutableListOf()
        // Read again on every compose, so a change to the setting shows up on the next load.
        checkConfigIs24Hour()

        var recordDate = ""
        entriesKetonesItemsList.forEach { ketonesItem ->
            if (ketonesRecordList.size == 0 || ketonesItem.recordHeader != recordDate) {
                ketonesRecordList.add(
                    header(
                        ketonesItem.recordHeader,
                        ketonesItem.recordTimezone
                    )
                )
                recordDate = ketonesItem.recordHeader
            }
            // Every value row is labelled mmol and given the same black color resource, whatever
            // the entry holds.
            ketonesRecordList.add(
                content(
                    ketonesItem.recordValueString.toString(),
                    Unit.MMOL,
                    ketonesItem.recordTime,
                    R.color.enterprise_black
                )
            )
        }
        view.onGetLocalKetonesRecord(ketonesRecordList)
    }

    //取得在哪個日期後面
    private fun header(recordHeader: String, recordTimezone: String): KetonesDataItem {
        return KetonesDataItem.HeaderData(formatHeaderDate(recordHeader, recordTimezone))
    }

    // 取得酮體數值內容基本設置
    private fun content(
        glucose: String,
        unit: Unit,
        recordTime: String,
        color: Int
    ): KetonesDataItem {
        return KetonesDataItem.ContentData(
            glucose,
            unit,
            formatTime(recordTime),
            color
        )
    }

    private fun formatHeaderDate(recordHeader: String, recordTimezone: String): String {
        return SectionUtils.getOneRecordHeadersDate(recordHeader, recordTimezone)
    }

    private fun checkConfigIs24Hour() {
        // Only the stored value "1" selects the 24-hour clock. Any other value, including the
        // default passed here, gives the 12-hour path.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
            .getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default)
            ) == "1"
    }

    private fun formatTime(time: String): String {
        var timeStr = ""
        if (timeSystem24) {
            // The stored time is read as four digits, so "0930" becomes "09:30".
            timeStr = DateFormatTools.getCustomDateFormat(
                time, "HHmm", "HH:mm"
            )
        } else {
            // On the 12-hour path, "1415" is first formatted as "02:15" with the am/pm marker
            // after "@". getTimeSystemStr then rewrites that string.
            timeStr = DateFormatTools.getCustomDateFormat(
                time, "HHmm", "hh:mm@a"
            )
            timeStr = DateFormatTools.getTimeSystemStr(timeStr)
        }
        return timeStr
    }
}
