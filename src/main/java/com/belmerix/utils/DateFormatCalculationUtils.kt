/*
 * Date and time helpers that build, parse, compare and shift timestamps with SimpleDateFormat,
 * Calendar and java.time. Most methods create a fresh formatter through the factory methods
 * further down, so no formatter is shared between calls. Many methods read the device clock, and
 * the two push-server builders format their result in UTC while the Calendar stays in the device
 * zone. In the SimpleDateFormat methods a ParseException is caught and printed, leaving the
 * Calendar at the current time or the method's default result.
 */
package com.belmerix.utils

import android.util.Log
import com.belmerix.gp920beta.utilities.DateFormatTools
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * All members sit in the companion object, so callers use them without an instance.
 */
class DateFormatCalculationUtils {

    companion object {

        /**
         * Builds tomorrow's wake-up time plus 30 minutes. The HH:mm input supplies only the hour
         * and minute; the date is today plus one. Example: "6:45" gives 07:15 tomorrow in local
         * time, then formatted as UTC.
         */
        fun getWakeUpTimeToPushServer(wakeUpTime: String): String {
            val compare = getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss")
            val timeFormat = getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm")
            val calendar = Calendar.getInstance()
            val calendarWakeUpTime = Calendar.getInstance()
            // Only the output formatter is UTC; the parse and the Calendar use the device zone, so
            // the result is the local moment written in UTC.
            compare.timeZone = TimeZone.getTimeZone("UTC")
            try {
                // The parsed Date falls on the epoch date, so only its hour and minute fields are
                // read.
                calendarWakeUpTime.time = timeFormat.parse(wakeUpTime)
                // The lenient Calendar rolls over month ends, so the 31st plus one becomes the 1st
                // of the next month.
                calendar.set(
                    Calendar.DATE,
                    calendar.get(Calendar.DATE) + 1
                )
                calendar.set(Calendar.AM_PM, Calendar.AM)
                // The extra hour applies only when the text is exactly "7:00" ("07:00" does not
                // match) and tomorrow is Saturday or Sunday. Then 7:00 becomes 8:30.
                if (wakeUpTime == "7:00" && (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(
                        Calendar.DAY_OF_WEEK
                    ) == Calendar.SUNDAY)
                ) {
                    calendar.set(Calendar.HOUR_OF_DAY, calendarWakeUpTime.get(Calendar.HOUR_OF_DAY) + 1)
                } else {
                    calendar.set(
                        Calendar.HOUR_OF_DAY,
                        calendarWakeUpTime.get(Calendar.HOUR_OF_DAY)
                    )
                }
                // Minute values of 60 or more roll into the next hour, so 23:45 becomes 00:15 on
                // the day after tomorrow.
                calendar.set(
                    Calendar.MINUTE,
                    calendarWakeUpTime.get(Calendar.MINUTE) + 30
                )
                calendar.set(Calendar.SECOND, 0)
            } catch (e: ParseException) {
                // If the input does not parse, no field has been set yet, so the current moment is
                // returned in UTC.
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
            return compare.format(calendar.time)
        }

        /**
         * Returns now plus 30 minutes with seconds set to zero, in UTC. The milliseconds remain
         * but the pattern drops them.
         */
        fun getSpecialTimeToPushServer(): String {
            val compare = getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss")
            compare.timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance()
            calendar.set(
                Calendar.MINUTE,
                calendar.get(Calendar.MINUTE) + 30
            )
            calendar.set(Calendar.SECOND, 0)
            return compare.format(calendar.time)
        }

        /**
         * Returns yesterday's date while the clock is still before specialTimeClock, otherwise
         * today's. isMessage selects the slash form. Example: at 05:00 with "06:00" on the 10th,
         * the result is the 9th.
         */
        fun getTodayOrYesterdayStrFromDateToSetMatchRuleID(
            isMessage: Boolean,
            specialTimeClock: String
        ): String {
            val ruleFormat = if (isMessage) {
                getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd")
            } else {
                getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
            }
            val calendar = Calendar.getInstance()
            val time: String
            if (isTimeInTodayNeedToPushRuleId(specialTimeClock)) {
                calendar.add(Calendar.DATE, -1)
                time = ruleFormat.format(calendar.time)
            } else {
                time = ruleFormat.format(calendar.time)
            }
            return time
        }

        /**
         * Compares time of day only. The current time is formatted to HH:mm and parsed back, so
         * both sides sit on the same epoch date before before() is called. Returns false once the
         * current minute reaches specialTimeClock, and also when it fails to parse.
         */
        fun isTimeInTodayNeedToPushRuleId(specialTimeClock: String): Boolean {
            val timeFormat = getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm")
            val calendar = Calendar.getInstance()
            var isTimeInToday = false
            try {
                val sendToTime = timeFormat.parse(specialTimeClock)
                isTimeInToday = timeFormat.parse(timeFormat.format(calendar.time))!!.before(sendToTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return isTimeInToday
        }

        /**
         * monthOfYear goes straight to Calendar.MONTH, so it must be zero-based (0 = January).
         * Hour, minute and second keep the current time's values.
         */
        fun getFormatDateByBirthday(format: String, year: Int, monthOfYear: Int, dayOfMonth: Int): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val simpleDateFormat = getNewSimpleDateFormatLocaleEnglishByFormat(format)
            return simpleDateFormat.format(calendar.time)
        }

        /**
         * On a parse failure the returned Calendar holds the current time.
         */
        fun getGlucoseRecordEntityMeasureDateTimeToCalendar(measureDateTime: String): Calendar {
            val format = getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmm")
            var date = Date()
            try {
                date = format.parse(measureDateTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar
        }

        /**
         * Returns true once now is later than midnight at the start of the warranty day. If the
         * date fails to parse, the comparison is against the moment just before today is taken.
         */
        fun isMeterAfterWarrantyTime(warrantyTime: String): Boolean {
            val calendar = Calendar.getInstance()
            val sdf = getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
            try {
                calendar.time = sdf.parse(warrantyTime)
                println(calendar.time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val today = Calendar.getInstance()
            println(today.time)
            return today.after(calendar)
        }

        /**
         * LocalDateTime has no zone, so lastTime must use the same zone as the
         * DateFormatTools.getCurrentUTC() string. A malformed lastTime throws
         * DateTimeParseException, which is not caught here.
         */
        fun isLastTimeCountNowMoreFiveMin(lastTime: String): Boolean {
            val lastTime = LocalDateTime.parse(lastTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            val localDateTimeNow = LocalDateTime.parse(DateFormatTools.getCurrentUTC(), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            // Strictly after: with lastTime 12:00:00, now 12:05:00 gives false and 12:05:01 gives
            // true.
            val moreFiveMin = localDateTimeNow.isAfter(lastTime.plusMinutes(5))
            Log.d("time", "lasttime ===============================")
            Log.d("time", "lasttime lastTime = ${lastTime.plusMinutes(5)}")
            Log.d("time", "lasttime localDateTimeNow = $localDateTimeNow")
            Log.d("time", "lasttime moreFiveMin = $moreFiveMin")
            Log.d("time", "lasttime ===============================")

            return moreFiveMin
        }

        /**
         * Returns the current month and the 11 before it as yyyyMM, newest first. minusMonths
         * crosses years, so 202402 is followed by 202401 and 202312.
         */
        fun getBeforeOneYearList(): List<String> {
            val today = LocalDate.parse(
                DateFormatTools.getCurrentDate(),
                DateTimeFormatter.ofPattern("yyyyMMdd")
            )
            val listMonth = mutableListOf<String>()
            for (i in 0 until 12) {
                val month = today.minusMonths(i.toLong())
                // %02d pads the month, so 3 becomes 03.
                listMonth.add("${month.year}${String.format("%02d", month.monthValue)}")
            }
            return listMonth
        }

        /**
         * Parses the DateFormatTools.getCurrentDate() string as yyyyMMdd and subtracts i days; a
         * negative i moves forward.
         */
        fun getPreviousDay(i: Long): LocalDate {
            return LocalDate.parse(
                DateFormatTools.getCurrentDate(),
                DateTimeFormatter.ofPattern("yyyyMMdd")
            ).minusDays(i)
        }

        /**
         * toDate must be yyyyMMdd, or parse throws DateTimeParseException.
         */
        fun getPlusDay(toDate: String, i: Long): LocalDate {
            return LocalDate.parse(
                toDate,
                DateTimeFormatter.ofPattern("yyyyMMdd")
            ).plusDays(i)
        }

        /**
         * A new instance per call, because SimpleDateFormat is not thread-safe. The English locale
         * keeps digits and names fixed whatever the device language.
         */
        fun getNewSimpleDateFormatLocaleEnglishByFormat(format: String) : SimpleDateFormat {
            return SimpleDateFormat(format, Locale.ENGLISH)
        }

        /**
         * Month and day names follow the device language.
         */
        fun getNewSimpleDateFormatLocalDefaultByFormat(format: String) : SimpleDateFormat {
            return SimpleDateFormat(format, Locale.getDefault())
        }

        /**
         * Uses the device time zone's current day.
         */
        fun isWeekend() : Boolean {
            val calendar = Calendar.getInstance()
            return (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(
                Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        }

        /**
         * Compares time of day only: measureTime is HHmm without a colon, and wakeUpTime is HH:mm.
         * "0630" against "07:00" gives true. Equal times or a parse failure give false.
         */
        fun isMeasureTimeBeforeWakeUpTime(measureTime: String, wakeUpTime: String): Boolean {
            val simpleDateFormat = getNewSimpleDateFormatLocaleEnglishByFormat("HHmm")
            val timeFormat = getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm")
            var isTimeInToday = false
            try {
                val sendToTime = simpleDateFormat.parse(measureTime)
                isTimeInToday = sendToTime!!.before(timeFormat.parse(wakeUpTime))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return isTimeInToday
        }

        /**
         * Assigns a measurement to a day: the previous date when both flags are true, otherwise
         * its own date. parse reads only the leading yyyyMMdd, so "202403010530" with both flags
         * gives "20240229". On parse failure the input string is returned unchanged.
         */
        fun calculationVestingDay(
            measureDateTime: String,
            isMarkAndPeriodAsBedTime: Boolean,
            isMeasureTimeBeforeWakeUpTime: Boolean
        ) : String {
            val simpleDateFormat = getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
            val calendar = Calendar.getInstance()
            var vestingDay = measureDateTime
            try {
                calendar.time = simpleDateFormat.parse(measureDateTime)
                if (isMarkAndPeriodAsBedTime && isMeasureTimeBeforeWakeUpTime) {
                    calendar.add(Calendar.DATE, -1)
                }
                vestingDay = simpleDateFormat.format(calendar.time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return vestingDay
        }

        /**
         * Returns epoch milliseconds. isNeedUTC reads the text as UTC instead of the device zone.
         * On parse failure the current time's milliseconds are returned.
         */
        fun getTimeToMillisecond(format: String, time: String, isNeedUTC: Boolean) : Long {
            val simpleDateFormat = getNewSimpleDateFormatLocaleEnglishByFormat(format)
            if (isNeedUTC) {
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            val c = Calendar.getInstance()
            try {
                c.time = simpleDateFormat.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return c.timeInMillis
        }

        /**
         * Example: 2024/02/29 gives 2029/03/01, because adding the years pins the date to Feb 28
         * before the day is added.
         */
        fun getMeterWarrantyDate(): String {
            val simpleDateFormat = getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd")
            val c = Calendar.getInstance()
            c.add(Calendar.YEAR, 5) // 5 years
            c.add(Calendar.DATE, 1) // add 1 day
            return simpleDateFormat.format(c.time)
        }

        /**
         * isNeedUTC affects only parsing, so a UTC input is written out in the device zone. A
         * parse failure or a null result falls back to the current time in returnFormat.
         */
        fun getTimeToFormatParseFormat(
            time: String,
            formatParse: String,
            returnFormat: String,
            isNeedUTC: Boolean
        ): String {
            // Both formatters use the device locale, unlike most helpers here.
            val parseDateFormat = getNewSimpleDateFormatLocalDefaultByFormat(formatParse)
            val returnDateFormat = getNewSimpleDateFormatLocalDefaultByFormat(returnFormat)
            if (isNeedUTC) {
                parseDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            val calendar = Calendar.getInstance()
            val result: String
            try {
                val parseDate = parseDateFormat.parse(time)
                result = if (parseDate != null) {
                    returnDateFormat.format(parseDate)
                } else {
                    returnDateFormat.format(calendar.time)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                return returnDateFormat.format(calendar.time)
            }
            return result
        }

        /**
         * Returns the whole years from the yyyyMMdd birthday to the current date as text. The
         * default "1" stays for an empty string, "NONE" or an age under one year.
         */
        fun getUserAge(userBirDay: String): String {
            var age = "1"

            if (userBirDay.isNotEmpty() && userBirDay != "NONE") {
                val dob = Period.between(
                    LocalDate.parse(
                        userBirDay,
                        DateTimeFormatter.ofPattern("yyyyMMdd")
                    ), LocalDate.parse(
                        DateFormatTools.getCurrentDate(),
                        DateTimeFormatter.ofPattern("yyyyMMdd")
                    )
                )
                if (dob.years != 0) {
                    age = dob.years.toString()
                }
            }

            return age
        }

        /**
         * Returns "start - end", one hour either side of time. Any value other than "1" selects
         * hh, which has no AM/PM marker. "23:30" in 24-hour view gives "22:30 - 00:30". If parsing
         * fails, only " - " is returned.
         */
        fun getTimeRange(is24HourView: String, time: String) : String{
            val dateFormat = if (is24HourView == "1") {
                getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm")
            } else {
                getNewSimpleDateFormatLocaleEnglishByFormat("hh:mm")
            }
            var timeStart = ""
            var timeEnd = ""
            try {
                val date = dateFormat.parse(time)
                // The offset is in milliseconds: 3,600,000 per hour.
                timeStart = dateFormat.format(date.time - 1 * 60 * 60 * 1000)
                timeEnd = dateFormat.format(date.time + 1 * 60 * 60 * 1000)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return "$timeStart - $timeEnd"
        }
    }

}
