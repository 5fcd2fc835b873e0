/*
 * Turns the deviant entries from EntriesAlgorithm into a flat list of date headers and reading
 * rows for the view. getLocalMeterDeviantTimeRecord runs the query. Its callback either reports
 * that there are no records or passes the entries to composeDeviantData. composeDeviantData reads
 * the 24-hour setting into timeSystem24 before it formats any time, then sends the finished list
 * to the view in a single call. The strings used for the configuration lookup come from the
 * delegated IResourceService.
 */
package com.belmerix.ui.module.meter_deviant_record.abnormal_time

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit

class AbnormalTimePresenter(
    private val view: AbnormalTimeContract.View,
    private val entriesAlgorithm: EntriesAlgorithm,
    resourceService: IResourceService
) : AbnormalTimeContract.Presenter, IResourceService by resourceService {

    /**
     * Written by checkConfigIs24Hour at the start of each compose and read by formatDeviantTime,
     * so the check must run before any row is built.
     */
    private var timeSystem24 = false
    private val TAG = "AbnormalTimePresenter"

    override fun getLocalMeterDeviantTimeRecord() {
        entriesAlgorithm.queryDeviantEntriesHistoryItem {
            if (it.isNotEmpty()) {
                composeDeviantData(it)
            } else {
                view.setNoDeviantRecord()
            }
        }
    }

    private fun composeDeviantData(entriesHistoryItemsList: List<EntriesHistoryItem>) {
        val deviantDataItemList = ArrayList<DeviantDataItem>()
        checkConfigIs24Hour()

        // Holds the header of the previous entry. A header row is added whenever it changes, so
        // grouping depends on the order of the entries: headers A, A, B, A give header A, two
        // rows, header B, one row, then header A again and one row.
        var date = ""
        entriesHistoryItemsList.forEach { dataItem ->
            if (deviantDataItemList.size == 0 ) {
                deviantDataItemList.add(
                    deviantHeader(
                        dataItem.recordHeader,
                        dataItem.recordTimezone
                    )
                )
                date = dataItem.recordHeader
            }else{
                if (dataItem.recordHeader != date){
                    deviantDataItemList.add(
                        deviantHeader(
                            dataItem.recordHeader,
                            dataItem.recordTimezone
                        )
                    )
                    date = dataItem.recordHeader
                }
            }

            // Every entry adds exactly one reading row after any header it triggered, so n entries
            // give n rows plus one header per change in header value.
            deviantDataItemList.add(
                deviantItem(
                    dataItem.recordValueString,
                    dataItem.recordUnit,
                    dataItem.recordTime,
                    dataItem.recordTextColor
                )
            )
        }

        view.onGetLocalMeterDeviantTimeRecord(deviantDataItemList)
    }

    /**
     * The header text comes from SectionUtils, using the entry's raw header together with its own
     * timezone.
     */
    private fun deviantHeader(recordHeader: String, timezone: String): DeviantDataItem {
        return DeviantDataItem.DeviantHeaderData(
            formatDeviantHeaderDate(recordHeader, timezone)
        )
    }

    private fun deviantItem(
        glucose: String,
        unit: Unit,
        time: String,
        color: Int
    ): DeviantDataItem {
        return DeviantDataItem.DeviantContentData(
            glucose = glucose,
            unit = unit,
            time = formatDeviantTime(time),
            color = color,
        )
    }

    private fun formatDeviantHeaderDate(recordHeader: String, timezone: String): String {
        return SectionUtils.getOneRecordHeadersDate(recordHeader, timezone)
    }

    private fun checkConfigIs24Hour(){
        // Only a stored value of exactly "1" selects 24-hour display; any other value, including
        // the default, selects the 12-hour path.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        ) == "1"
    }

    /**
     * Times arrive in HHmm form. In 24-hour mode they are reformatted as HH:mm, so "1430" becomes
     * "14:30". Otherwise they are formatted with the hh:mm@a pattern and that string is passed on
     * to getTimeSystemStr.
     */
    private fun formatDeviantTime(time: String): String {
        return if(timeSystem24){
            DateFormatTools.getCustomDateFormat(time, "HHmm", "HH:mm")
        } else {
            val date = DateFormatTools.getCustomDateFormat(time, "HHmm", "hh:mm@a")
            DateFormatTools.getTimeSystemStr(date)
        }

    }
}
