/*
 * Queries stored entries through entriesAlgorithm and either tells the view there are none or
 * turns them into a flat list for the adapter. A header item is added whenever an entry's record
 * header differs from the one before it, and one content item follows for each entry. The 24-hour
 * setting is read once into timeSystem24 before any row is built, because formatDeviantTime reads
 * it for every row. String lookups come from the delegated IResourceService.
 */
package com.belmerix.ui.module.meter_deviant_record.not_belong_user

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

class NotBelongUserPresenter(
    private val view: NotBelongUserContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService
) : NotBelongUserContract.Presenter, IResourceService by resourceService {

    private val TAG = "NotBelongUserPresenter"

    private var timeSystem24 = false

    override fun getLocalNotBelongUserRecord() {
        entriesAlgorithm.queryNotBelongUserEntriesHistoryItem { entriesHistoryItemsList ->
            if (entriesHistoryItemsList.isNotEmpty()) {
                composeDeviantData(entriesHistoryItemsList)
            } else {
                view.setNoDeviantRecord()
            }
        }
    }

    private fun composeDeviantData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val deviantItems = mutableListOf<DeviantDataItem>()
        // Headers are compared only with the previous entry, so grouping relies on the input being
        // ordered by header. For example, headers A, A, B, A give a header A, two rows, a header
        // B, one row, then a second header A and its row.
        var lastParentHeader = ""
        checkConfigIs24Hour()
        entriesHistoryItemsList.forEach { item ->
            if (deviantItems.size == 0 || item.recordHeader != lastParentHeader) {
                deviantItems.add(deviantHeader(item.recordHeader, item.recordTimezone))
                lastParentHeader = item.recordHeader
            }
            deviantItems.add(deviantItem(item.recordValueString, item.recordUnit, item.recordTime, item.recordTextColor, item.recordPeriodName))
        }
        view.onGetLocalNotBelongUserRecord(deviantItems)
    }

    private fun deviantHeader(date: String, timeZone: String): DeviantDataItem = DeviantDataItem.DeviantHeaderData(formatDeviantHeaderDate(date, timeZone))

    private fun deviantItem(
        glucose: String,
        unit: Unit,
        time: String,
        color: Int,
        periodName: String
    ): DeviantDataItem = DeviantDataItem.DeviantContentData(
        glucose = glucose,
        unit = unit,
        time = formatDeviantTime(time),
        color = color,
        periodName = periodName
    )

    /**
     * The header date is formatted using the record's own time zone.
     */
    private fun formatDeviantHeaderDate(date: String, timeZone: String): String = SectionUtils.getOneRecordHeadersDate(date, timeZone)

    private fun checkConfigIs24Hour() {
        val is24Hour = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
            sectionName = getString(R.string.config_section_glycemic_goal),
            configName = getString(R.string.is_24_hour_view),
            defaultValue = getString(R.string.is_24_hour_view_default)
        )
        // Only the exact string "1" selects 24-hour time. Any other value, including the default,
        // gives 12-hour formatting.
        timeSystem24 = is24Hour == "1"
    }

    /**
     * Input is parsed as HHmm, so "1405" becomes "14:05" in 24-hour mode. Otherwise it is first
     * rendered as hh:mm@a (12-hour hour, minutes, an @ separator and the day-period marker), and
     * that string is passed to getTimeSystemStr.
     */
    private fun formatDeviantTime(time: String): String {
        return if (timeSystem24) DateFormatTools.getCustomDateFormat(time, "HHmm", "HH:mm")
        else DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(time, "HHmm", "hh:mm@a"))
    }

}
