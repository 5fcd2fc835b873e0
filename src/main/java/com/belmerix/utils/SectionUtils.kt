/*
 * Builds header data for groups of history records: a date label, a record-count text in the
 * device language, an average value string and a unit string. getSectionHeaders walks the groups
 * in order and keeps a running index, so each Section knows where its first record sits in the
 * flattened record list. The first record of a group supplies the date, timezone and unit for the
 * whole group.
 */
package com.belmerix.utils

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.ui.resource.ResourceService
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

object SectionUtils {
    private val resourceService: ResourceService by lazy { (GP920Application.getInstance().getResourceService()) }


    fun getSectionHeaders(sections: List<List<EntriesHistoryItem>>): List<Section> {
        val result: MutableList<Section> = ArrayList()
        // Position of each section's first record in the flattened list
        var firstPosition = 0
        for (i in sections.indices) {
            val records = sections[i]
            // Each group must have at least one record, since records[0] throws on an empty list.
            val recordItem = records[0]
            // The record header is read as yyyyMMdd and turned into yyyy/MM/dd, both for display
            // and for comparing with today's date.
            val dateStr = DateFormatTools.getCustomDateFormat(recordItem.recordHeader, "yyyyMMdd", "yyyy/MM/dd")
            // "Today" is used only when the date matches today and the record's timezone equals
            // the device's; otherwise the weekday abbreviation is used, for example "<weekday>,
            // 2024/01/05".
            val dateTextStr =
                if (DateFormatTools.getTodayStr() == dateStr && DateFormatTools.isEqualTimezone(
                        TimeZone.getDefault().id,
                        recordItem.recordTimezone
                    )
                ) {
                    "${resourceService.getString(R.string.today)}, $dateStr"
                } else {
                    "${DateFormatTools.getWeekdayAbbreviation(dateStr, "yyyy/MM/dd", resourceService)}, $dateStr"
                }

            // Default form: the count followed by the plural string chosen for that count.
            val readingType = "${records.size} ${resourceService.getQuantityString(R.plurals.record_readings_tests_avg, records.size)}"
            val readingTypeCZ =
                "${
                    String.format(
                        Locale.getDefault(),
                        resourceService.getString(R.string.record_readings_tests_avg_for_hr),
                        records.size
                    )
                }"

            // Bosnian or Croatian use the formatted string, Czech picks its own forms by count,
            // and every other language uses the plural form.
            val recordCountStr = if (InputHelper.isLanguageIsBosniaOrCroatia()) readingTypeCZ else
                if (InputHelper.isLanguageIsCZ()) checkLanguageIsCZAverage(records.size) else readingType

            /**
             * Section average str
             */
            val sectionAvgStr = getSectionAvgStrByDate(records)

            // Unit string
            val unitStr = if (InputHelper.isCountryNotNeedShowUnit()) "" else resourceService.getString(recordItem.recordUnitStringId)

            // With groups of sizes 3, 2 and 4, the sections get firstPosition values of 0, 3 and
            // 5.
            result.add(Section(firstPosition, dateTextStr, recordCountStr, sectionAvgStr, unitStr))
            firstPosition += records.size
        }
        return result
    }

    /**
     * Gives the same date label as a section header, but for a single header string and timezone.
     */
    fun getOneRecordHeadersDate(recordHeader: String, recordTimezone: String): String {
        val dateStr = DateFormatTools.getCustomDateFormat(recordHeader, "yyyyMMdd", "yyyy/MM/dd")
        val dateTextStr =
            if (DateFormatTools.getTodayStr() == dateStr && DateFormatTools.isEqualTimezone(
                    TimeZone.getDefault().id,
                    recordTimezone
                )
            ) {
                "${resourceService.getString(R.string.today)}, $dateStr"
            } else {
                "${DateFormatTools.getWeekdayAbbreviation(dateStr, "yyyy/MM/dd", resourceService)}, $dateStr"
            }

        return dateTextStr
    }

    private fun checkLanguageIsCZAverage(recordSize: Int): String {
        // Czech count forms: 1 uses one string, 2 to 4 use another, and every other count,
        // including 0, uses the general string.
        return when (recordSize) {
            1 -> {
                "${String.format(Locale.getDefault(), resourceService.getString(R.string.test), 1)}"
            }
            in 2..4 -> {
                "${String.format(Locale.getDefault(), resourceService.getString(R.string.testy), recordSize)}"
            }
            else -> {
                "${String.format(Locale.getDefault(), resourceService.getString(R.string.record_readings_tests_avg), recordSize)}"
            }
        }
    }

    private fun getSectionAvgStrByDate(sectionList: List<EntriesHistoryItem>): String {
        var avgStr: String
        var avg = 0
        var sum = 0
        var recordCount = sectionList.size
        val unit = sectionList[0].recordUnit
        for (item in sectionList) {
            val value = item.recordValue
            // A value equal to 999 is left out of the sum and also taken off the count; for values
            // 100, 999 and 120 the sum is 220 over 2 records.
            if (value != 999) {
                sum += value
            } else {
                recordCount--
            }

        }
        // A sum of 0, including the case where every value was 999, shows "-" instead of an
        // average.
        if (sum == 0) {
            avgStr = "-"
        } else {
            avg = calculateAverage(sum, recordCount)
            // The average is turned into display text in the unit of the first record in the
            // group.
            avgStr = GlucoseValueTool.convertUnitByGlucoseValue(avg, unit)
        }
        return avgStr
    }

    private fun calculateAverage(sum: Int, count: Int): Int {
        // Divides as a double, so 220 over 2 gives 110.0; a count of 0 gives 0.0. The result is
        // then set to scale 0 by BigDecimalUtils and cut to an Int.
        val returnValue = if (count > 0) sum / count.toDouble() else 0.0
        return BigDecimalUtils.doubleSetScale(0, returnValue).toInt()
    }
}
