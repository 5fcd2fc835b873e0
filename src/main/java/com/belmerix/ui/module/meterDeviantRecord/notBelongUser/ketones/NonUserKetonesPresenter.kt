/*
 * Turns the ketone entries that belong to no user into a sectioned list for the view. The query
 * callback either reports that there are no records or builds the rows: a date header row whenever
 * an entry's recordHeader differs from the one before it, then one value row per entry. The
 * 24-hour setting is read into timeSystem24 once per build, before any time is formatted, so
 * formatTime relies on composeData calling checkConfigIs24Hour first. String lookups go through
 * the delegated IResourceService.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

class NonUserKetonesPresenter(
    private val view: NonUserKetonesContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService
) : NonUserKetonesContract.Presenter, IResourceService by resourceService {
    private var timeSystem24 = false

    override fun getLocalNonUserKetonesRecord() {
        entriesAlgorithm.queryNotBelongUserKetonesEntries { entriesHistoryItemsList: List<EntriesHistoryItem> ->
            if (entriesHistoryItemsList.isNotEmpty()) {
                composeData(entriesHistoryItemsList)
            } else {
                view.setNoRecordView()
            }
        }
    }

    private fun composeData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val deviantDataItemList = ArrayList<DeviantDataItem>()
        var headerDateString = ""
        checkConfigIs24Hour()
        for (entriesHistoryItem in entriesHistoryItemsList) {
            // Grouping follows runs of consecutive entries only, so unsorted input repeats
            // headers: headers A, A, B, A give H(A), v, v, H(B), v, H(A), v. The size check lets
            // the first entry get a header even if its recordHeader equals the starting empty
            // string.
            if (deviantDataItemList.size == 0 || entriesHistoryItem.recordHeader != headerDateString) {
                deviantDataItemList.add(
                    header(
                        entriesHistoryItem.recordHeader,
                        entriesHistoryItem.recordTimezone
                    )
                )
                headerDateString = entriesHistoryItem.recordHeader
            }
            // Every row is labeled mmol and gets the same text color, whatever the entry holds.
            deviantDataItemList.add(
                content(
                    entriesHistoryItem.recordValueString.toString(),
                    Unit.MMOL,
                    entriesHistoryItem.recordTime,
                    R.color.enterprise_black
                )
            )
        }
        view.onGetLocalNonUserKetonesRecord(deviantDataItemList)
    }

    private fun header(dateString: String, timeZoneOfNonUser: String): DeviantDataItem {
        return DeviantDataItem.DeviantHeaderData(formatHeaderDate(dateString, timeZoneOfNonUser))
    }

    private fun content(
        value: String,
        valueUnit: Unit,
        time: String,
        valueTextColor: Int
    ): DeviantDataItem {
        return DeviantDataItem.DeviantContentData(value, valueUnit, formatTime(time), valueTextColor)
    }

    private fun formatHeaderDate(dateString: String, timeZoneOfNonUser: String): String {
        return SectionUtils.getOneRecordHeadersDate(dateString, timeZoneOfNonUser)
    }

    private fun checkConfigIs24Hour() {
        // The setting counts as 24-hour only when the stored value is exactly "1"; any other value
        // gives 12-hour formatting.
        timeSystem24 = (GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
                    getString(R.string.config_section_glycemic_goal),
                    getString(R.string.is_24_hour_view),
                    getString(R.string.is_24_hour_view_default)
                ) == "1")
    }

    private fun formatTime(time: String): String {
        // The time is parsed as "HHmm", so "1405" becomes "14:05" in 24-hour mode. Otherwise it is
        // first formatted as "hh:mm@a", which gives "02:05@PM" in an English locale, and then
        // passed through getTimeSystemStr.
        return if (timeSystem24) DateFormatTools.getCustomDateFormat(
            time,
            "HHmm",
            "HH:mm"
        ) else DateFormatTools.getTimeSystemStr(
            DateFormatTools.getCustomDateFormat(
                time, "HHmm", "hh:mm@a"
            )
        )
    }

}
