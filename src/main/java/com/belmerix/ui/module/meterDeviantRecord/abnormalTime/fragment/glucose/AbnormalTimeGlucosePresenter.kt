/*
 * Loads stored glucose records from the entries algorithm and turns them into a flat list in which
 * a header comes before each run of consecutive records that share a header key. Strings are
 * fetched through the delegated resource service. The 24-hour setting is read at the start of each
 * compose, before any record time is formatted.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

/**
 * Implements IResourceService by delegation, so getString calls in this class go to the resource
 * service passed in.
 */
class AbnormalTimeGlucosePresenter(
    private val view: AbnormalTimeGlucoseContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService
) : AbnormalTimeGlucoseContract.Presenter, IResourceService by resourceService {

    /**
     * Written by checkConfigIs24Hour and read by formatTime, so it must be refreshed before any
     * content item is built.
     */
    private var timeSystem24 = false

    override fun getLocalAbnormalTimeGlucoseRecord() {
        // An empty result shows the no-record view; otherwise the records are grouped and handed
        // to the view.
        entriesAlgorithm.queryDeviantTimeGlucose { entriesHistoryItemsList: List<EntriesHistoryItem> ->
            if (!entriesHistoryItemsList.isEmpty()) {
                composeData(entriesHistoryItemsList)
            } else {
                view.setNoRecordView()
            }
        }
    }

    private fun composeData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val abnormalTimeData = arrayListOf<DeviantDataItem>()
        checkConfigIs24Hour()
        // Holds the key of the last header added. Only consecutive equal keys are merged, so keys
        // A, A, B, A produce headers A, B, A.
        var beforeHeaderKey = ""
        entriesHistoryItemsList.forEach {
            // Checking for an empty list guarantees the first record gets a header whatever its
            // key is.
            if (abnormalTimeData.size == 0 || it.recordHeader != beforeHeaderKey) {
                // The header's date uses the timezone of the first record in its run.
                abnormalTimeData.add(header(it.recordHeader, it.recordTimezone))
                beforeHeaderKey = it.recordHeader
            }
            abnormalTimeData.add(content(it.recordValueString, it.recordUnit, it.recordTime, it.recordTextColor))
        }
        view.onGetLocalAbnormalTimeGlucoseRecord(abnormalTimeData)
    }

    private fun header(epochHeader: String, epochTime: String): DeviantDataItem = DeviantDataItem.DeviantHeaderData(formatHeaderDate(epochHeader, epochTime))

    private fun content(glucose: String, unit: Unit, time: String, color: Int): DeviantDataItem = DeviantDataItem.DeviantContentData(glucose, unit, formatTime(time), color)

    private fun formatHeaderDate(epochHeader: String, epochTime: String) = SectionUtils.getOneRecordHeadersDate(epochHeader, epochTime)

    private fun checkConfigIs24Hour() {
        // Only the stored value "1" turns on 24-hour formatting; any other value gives 12-hour
        // times.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        ) == "1"
    }

    private fun formatTime(time: String): String {
        return if (timeSystem24)
            // In 24-hour mode the result is used directly; the 12-hour pattern's output is passed
            // through getTimeSystemStr before it is shown.
            DateFormatTools.getCustomDateFormat(time, "HHmm", "HH:mm")
        else
            DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(time, "HHmm", "hh:mm@a"))
    }
}
