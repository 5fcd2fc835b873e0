/*
 * Loads glucose entries that do not belong to the user from entriesAlgorithm and turns them into
 * one flat list of date headers and reading rows for the view, or tells the view to show its empty
 * state. composeData first reads the 24-hour setting into timeSystem24, and formatTime then uses
 * it for every row it builds. The string lookups in checkConfigIs24Hour go through the delegated
 * resourceService.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils

class NonUserGlucosePresenter(private val view: NonUserGlucoseContract.View, private val entriesAlgorithm: EntriesAlgorithm, resourceService: IResourceService) : NonUserGlucoseContract.Presenter, IResourceService by resourceService {

    /**
     * Stays false until checkConfigIs24Hour runs, and is read by formatTime for each row.
     */
    private var timeSystem24 = false
    override fun getLocalNonUserGlucoseRecord() {

        // The callback sends an empty result to setNoRecordView and a non-empty one to
        // composeData.
        entriesAlgorithm.queryNotBelongUserGlucoseEntries {
            if (it.isNotEmpty()) {
                composeData(it)
            } else {
                view.setNoRecordView()
            }
        }
    }

    private fun composeData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val deviantDataItemList = mutableListOf<DeviantDataItem>()
        var recordHeader = ""

        // This has to run before the loop, because content() calls formatTime, which reads
        // timeSystem24.
        checkConfigIs24Hour()

        // A header item is inserted whenever the record date changes
        entriesHistoryItemsList.forEach {
            // The size check gives the first entry a header whatever recordHeader starts as. Only
            // neighbouring entries are compared, so headers A, A, B, A give H(A), A, A, H(B), B,
            // H(A), A.
            if (deviantDataItemList.size == 0 || it.recordHeader != recordHeader) {
                deviantDataItemList.add(header(it.recordHeader, it.recordTimezone))
                recordHeader = it.recordHeader
            }
            // Value, unit and time must be non-null, because the !! operator throws on a null one.
            deviantDataItemList.add(content(it.recordValueString!!, it.recordUnit!!, it.recordTime!!, it.recordTextColor))
        }

        view.onGetLocalNonUserGlucoseRecord(deviantDataItemList)
    }

    private fun header(recordHeader: String, recordTimezone: String): DeviantDataItem {
        return DeviantDataItem.DeviantHeaderData(formatHeaderDate(recordHeader, recordTimezone))
    }

    private fun content(glucose: String, unit: com.belmerix.utils.Unit, recordTime: String, color: Int): DeviantDataItem {
        return DeviantDataItem.DeviantContentData(glucose, unit, formatTime(recordTime), color)
    }

    private fun formatHeaderDate(recordHeader: String, recordTimezone: String): String {
        return SectionUtils.getOneRecordHeadersDate(recordHeader, recordTimezone)
    }

    private fun checkConfigIs24Hour() {
        // Only a stored value of exactly "1" selects the 24-hour format; any other value,
        // including the default, selects the 12-hour path.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default)
        ) == "1"
    }

    /**
     * The input is parsed as "HHmm". The 24-hour branch turns "1405" into "14:05". The 12-hour
     * branch formats it with the "hh:mm@a" pattern and passes that string on to getTimeSystemStr.
     */
    private fun formatTime(time: String): String {
        return if (timeSystem24) {
            DateFormatTools.getCustomDateFormat(time, "HHmm", "HH:mm")
        } else {
            DateFormatTools.getTimeSystemStr(
                    DateFormatTools.getCustomDateFormat(time,
                            "HHmm",
                            "hh:mm@a"
                    )
            )
        }
    }
}
