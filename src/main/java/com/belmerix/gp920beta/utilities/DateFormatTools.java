/*
 * Static helpers that turn date-time strings in fixed patterns into other patterns, epoch
 * milliseconds, UTC strings and localized weekday, month or AM/PM labels. Each method that parses
 * or formats gets its own SimpleDateFormat during the call, so no formatter is shared between
 * calls and the pattern constants are the only shared values. Methods that work in UTC set UTC on
 * the formatter itself, because setting a zone on a Calendar does not move the instant that
 * getTime returns. Most methods catch ParseException, print it and return a fallback ("", 0,
 * "00:00" or the current time) instead of throwing.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.DateFormatCalculationUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members; callers pass a pattern constant from here together with the matching
 * string, and the pattern must match the string exactly for parsing to succeed.
 */
public class DateFormatTools {

    public static final String formatTimeWithColonAndMarkEnglish = "hh:mm aa";             //02:00 PM
    /**
     * The "@" is a separator, not a pattern letter: getTimeSystemStr and getTimeSystemStringArray
     * split on it to pull the hh:mm part apart from the AM/PM marker.
     */
    public static final String formatTimeWithColonAndMark = "hh:mm@a";                     //02:00@下午
    public static final String formatContainSecondWithoutSymbol = "yyyyMMddHHmmss";
    public static final String formatDateWithSlash = "yyyy/MM/dd";
    public static final String formatDateWithDash = "yyyy-MM-dd";
    public static final String formatDateWithDot = "yyyy.MM.dd";
    public static final String formatDateWithDotFor12Hour = "yyyy.MM.dd aa hh:mm";
    public static final String formatDateWithDotForHour = "yyyy.MM.dd HH:mm";
    public static final String formatDateTimeWithSlashAndColon = "yyyy/MM/dd HH:mm";
    public static final String formatDateTimeWithDash = "yyyy-MM-dd HH:mm";
    public static final String formatDateTimeWithSlashAndColonNoYear = "MM/dd HH:mm";

    /**
     * The trailing space is part of the pattern, so formatted output ends with a space and strings
     * parsed with it need one too.
     */
    public static final String formatDateTimeWithSlashAndColonFor12Hour = "yyyy/MM/dd aa hh:mm ";
    public static final String formatTimeWithSlashWeekendFor12Hour = "yyyy/MM/dd EEE hh:mm aa";
    public static final String formatTimeWithSlashFor12Hour = "yyyy/MM/dd hh:mm aa";
    public static final String formatTime12 = "hh:mm";

    public static final String formatTimeWithSlashFor12HourNoYear = "MM/dd hh:mm aa";
    public static final String formatTimeWithSlashWeekendFor24Hour = "yyyy/MM/dd EEE HH:mm";
    public static final String formatTimeWithColon = "HH:mm";                      //14:00
    public static final String formatTimeWithColonAndMarkFront = "aa hh:mm";
    public static final String formatTimeSecond = "ss";
    public static final String formatDateTime = "yyyyMMddHHmm";
    /**
     * These two aliases hold the same values as formatContainSecondWithoutSymbol and
     * formatDateTime, so changing one of those also changes the alias.
     */
    public static final String DATE_TYPE_yyyyMMddHHmmss = formatContainSecondWithoutSymbol;
    public static final String DATE_TYPE_yyyyMMddHHmm = formatDateTime;
    public static final String formatDate = "yyyyMMdd";
    public static final String formatYear = "yyyy";
    public static final String formatYearMonth = "yyyyMM";

    public static final String formatTime = "HHmm";
    public static final String formatTimeWithSlashFor12HourNoYearForLanguageZh = "MM/dd aa hh:mm"; // 這個格式會因為語言而有不同呈現
    /**
     * 'T' and 'Z' are quoted literals, so the Z is only matched as text; the offset used is
     * whatever zone the formatter carries, not one read from the string.
     */
    public static final String formatTimeWithTicketComment = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String formatDateNoYear = "MMdd";
    public static final String formatDateTimeFromNewRecord = "yyyy/MM/dd HH:mm:ss";
    public static final String formatTimeWithImageFile ="yyyyMMdd_HHmmss";


    /**
     * Parses nonProcessDate with originalFormat and re-formats it with wantedFormat. When the
     * default language is not zh, the output formatter is replaced by one using Locale.ENGLISH, so
     * markers from "a" and "EEE" come out in English; for zh the default-locale formatter is kept.
     * For example, "14:00" from "HH:mm" to "hh:mm@a" gives "02:00@PM" on an English device. A
     * string that does not match originalFormat gives "".
     */
    public static String getCustomDateFormat(String nonProcessDate, String originalFormat, String wantedFormat) {
        String processedDate = "";
        SimpleDateFormat sdfSource = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(originalFormat);
        SimpleDateFormat sdfDestination = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat(wantedFormat);
        if (!Locale.getDefault().getLanguage().equals("zh")) { //非中文地區則轉換成美式顯示
            sdfDestination = new SimpleDateFormat(wantedFormat, Locale.ENGLISH);
        }

        Date date;
        try {
            date = sdfSource.parse(nonProcessDate);
            processedDate = sdfDestination.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return processedDate;
    }


    /**
     * Only the output formatter is forced to UTC; the input is read in the zone the parsing
     * formatter carries, and the shift between the two zones happens during format. The result
     * always uses yyyyMMddHHmmss, or is "" when parsing fails.
     */
    public static String getCustomUTCFormat(String nonProcessDate, String originalFormat) {
        String processedDate = "";
        SimpleDateFormat localDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(originalFormat);
        SimpleDateFormat sdfDestination = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
        sdfDestination.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = localDateFormat.parse(nonProcessDate);
            processedDate = sdfDestination.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return processedDate;
    }

    /**
     * The reverse of getCustomUTCFormat: the input is read as UTC, and the zone is applied when
     * sdfDestination formats the instant in the zone it carries. Both patterns come from the
     * caller, so localformat describes the UTC input string; a parse failure returns "".
     */
    public static String getCustomUTCtoLocal(String nonProcessDate, String localformat, String finalformat) {
        String processedDate = "";
        SimpleDateFormat utcDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat(localformat);
        SimpleDateFormat sdfDestination = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat(finalformat);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = utcDateFormat.parse(nonProcessDate);
            processedDate = sdfDestination.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return processedDate;
    }

    /**
     * Formats the current instant as yyyyMMddHHmmss without setting a zone here; getCurrentUTC
     * gives the UTC version of the same value.
     */
    public static String getCurrentDateTime() {
        Date endDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdfEndDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
        String endTime = sdfEndDate.format(endDate);
        return endTime;
    }

    /**
     * The pattern comes from the parameter, which hides the constant of the same name.
     * Calendar.HOUR adds whole hours to the parsed instant, for example duration 2 moves the bound
     * two hours later, and a negative duration moves it earlier. If parsing fails, the calendar
     * still holds the current time and that is returned without the hours added.
     */
    public static long getBoundBaseOnMeausreTimeInMillis(String startTime, String formatTimeWithTicketComment, int duration) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdfStartDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatTimeWithTicketComment);
        try {
            calendar.setTime(sdfStartDate.parse(startTime));
            calendar.add(Calendar.HOUR, duration);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Both the parser and the calendar use UTC, so the string is read as a UTC time and turned
     * into epoch milliseconds. On a parse failure the calendar keeps the current time, so callers
     * get "now" instead of an error value.
     */
    public static long getTimeInMillis(String startTime, String timeFormat) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfStartDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(timeFormat);
        sdfStartDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            calendar.setTime(sdfStartDate.parse(startTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    public static long getCurrentTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static String getCurrentDate() {
        Date endDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdfEndDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDate);
        return sdfEndDate.format(endDate);
    }

    /**
     * Despite the name, the formatter comes from the default-locale factory, so text fields such
     * as "EEE" or "a" in format follow the device language.
     */
    public static String getCurrentDateByFormatLocalEnglish(String format) {
        Date endDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdfEndDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat(format);
        return sdfEndDate.format(endDate);
    }

    /**
     * Returns 1 for Saturday or Sunday and 0 for any other day, and also 0 when inputDate does not
     * match formatToCompute, so a bad string cannot be told apart from a weekday. The weekday is
     * taken from a Calendar in the default zone.
     */
    public static int isWeekend(String inputDate, String formatToCompute) {
        SimpleDateFormat sdfDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatToCompute);
        Date now = null;
        int day = 0;

        try {
            now = sdfDate.parse(inputDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            day = calendar.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                return 1;
            } else return 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The input must be in yyyyMMddHHmmss; no pattern parameter is accepted. Calendar.DAY_OF_WEEK
     * runs from SUNDAY to SATURDAY, and each value selects one localized string resource. If
     * parsing fails, weekday keeps its initial "".
     */
    public static String getWeekday(String inputDate, ResourceService resourceService) {      //取得星期幾
        SimpleDateFormat sdfDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
        Date now = null;
        int day = 0;
        String weekday = "";
        try {
            now = sdfDate.parse(inputDate);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(now);
            day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    weekday = resourceService.getString(R.string.sunday);
                    break;
                case Calendar.MONDAY:
                    weekday = resourceService.getString(R.string.monday);
                    break;
                case Calendar.TUESDAY:
                    weekday = resourceService.getString(R.string.tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    weekday = resourceService.getString(R.string.wednesday);
                    break;
                case Calendar.THURSDAY:
                    weekday = resourceService.getString(R.string.thursday);
                    break;
                case Calendar.FRIDAY:
                    weekday = resourceService.getString(R.string.friday);
                    break;
                case Calendar.SATURDAY:
                    weekday = resourceService.getString(R.string.saturday);
                    break;
            }
            return weekday;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekday;


    }

    /**
     * Same lookup as getWeekday but with a caller-chosen pattern and the abbreviated string
     * resources; both the parse-failure path and the success path end at the single return with ""
     * or the abbreviation.
     */
    public static String getWeekdayAbbreviation(String inputDate, String formatToCompute, ResourceService resourceService) {      //取得星期幾(縮寫)
        SimpleDateFormat sdfDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatToCompute);
        Date now = null;
        int day = 0;
        String weekday = "";

        try {
            now = sdfDate.parse(inputDate);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(now);
            day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    weekday = resourceService.getString(R.string.sun_abbreviation);
                    break;
                case Calendar.MONDAY:
                    weekday = resourceService.getString(R.string.mon_abbreviation);
                    break;
                case Calendar.TUESDAY:
                    weekday = resourceService.getString(R.string.tue_abbreviation);
                    break;
                case Calendar.WEDNESDAY:
                    weekday = resourceService.getString(R.string.wed_abbreviation);
                    break;
                case Calendar.THURSDAY:
                    weekday = resourceService.getString(R.string.thu_abbreviation);
                    break;
                case Calendar.FRIDAY:
                    weekday = resourceService.getString(R.string.fri_abbreviation);
                    break;
                case Calendar.SATURDAY:
                    weekday = resourceService.getString(R.string.sat_abbreviation);
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekday;
    }

    /**
     * setTimeZone on the calendar does not change the instant from getTime; the UTC conversion
     * happens because the formatter is set to UTC. Output is yyyyMMddHHmmss, for example fourteen
     * seconds past 06:30 UTC ends in "063014".
     */
    public static String getCurrentUTC() {

        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat utcDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return utcDateFormat.format(calendarUTC.getTime());
    }

    /**
     * Same as getCurrentUTC but with the yyyyMMddHHmm pattern, so the seconds are dropped, not
     * rounded.
     */
    public static String getCurrentUTCWithoutSeconds() {

        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat utcDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDateTime);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return utcDateFormat.format(calendarUTC.getTime());
    }

    /**
     * Formats only the "ss" field and parses it back to an int, so the result is always in 0..59.
     */
    public static int getCurrentSeconds() {

        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat utcDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatTimeSecond);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Integer.valueOf(utcDateFormat.format(calendarUTC.getTime()));
    }

    /**
     * The string is read as wall-clock time in the zone named by TimeZoneIdString and written back
     * in UTC with the same pattern. For example, 08:00:00 in a zone eight hours ahead of UTC
     * becomes 00:00:00 of the same day. TimeZone.getTimeZone falls back to GMT for an unknown ID,
     * so a bad ID leaves the time unshifted; a parse failure returns "".
     */
    public static String meterTimeConvertUTC(String dateString, String TimeZoneIdString) {

        String finalString = "";
        Date date;
        try {
            SimpleDateFormat gfInputFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
            gfInputFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneIdString));
            date = gfInputFormat.parse(dateString);

            SimpleDateFormat utcSdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
            utcSdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            finalString = utcSdf.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalString;
    }

    /**
     * Moves the current local date back by duration days and returns it as yyyyMMdd: 0 gives
     * today, 7 gives the date a week ago, and a negative value gives a future date. Calendar.add
     * carries across month and year ends.
     */
    public static String getDateStringForDashboardPeriod(int duration) {
        Date now;
        DateFormat sdFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDate);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -duration);       // Go backward by duration days.
        now = calendar.getTime();
        return sdFormat.format(now);
    }

    /**
     * Same as getDateStringForDashboardPeriod, but both the calendar and the formatter are in UTC,
     * so near midnight the date can differ by one from the local result.
     */
    public static String getUTCDateStringPeriod(int duration) {
        TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
        DateFormat sdFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDate);
        sdFormat.setTimeZone(timeZoneUTC);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZoneUTC);
        calendar.add(Calendar.DATE, -duration);       // Go backward by duration days.
        return sdFormat.format(calendar.getTime());
    }

    /**
     * Only HH:mm is parsed and formatted, so the shift wraps around the day: "00:10" minus 30
     * minutes gives "23:40", and "23:50" plus 20 gives "00:10". A string that is not HH:mm gives
     * "00:00".
     */
    public static String getMeasurePlantime(String planTime, int duration, boolean minus) {

        SimpleDateFormat sdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatTimeWithColon);
        String remindTimeString;
        try {
            Date date = sdf.parse(planTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (minus) {
                calendar.add(Calendar.MINUTE, -duration);
            } else {
                calendar.add(Calendar.MINUTE, duration);
            }

            Date remindDate = calendar.getTime();
            remindTimeString = sdf.format(remindDate);
        } catch (ParseException e) {
            e.printStackTrace();
            remindTimeString = "00:00";
        }

        return remindTimeString;
    }

    /**
     * Expects "time@marker" as produced with formatTimeWithColonAndMark; without an "@" there is
     * no index 1 and the access throws. For zh-CN, English markers become Chinese ones and the
     * marker goes first; for non-zh languages, Chinese markers become AM/PM and the marker goes
     * last. For other zh locales, AM/PM stays after the time and any other marker goes before it.
     */
    public static String getTimeSystemStr(String nonProcessDateWithMark) {
        String[] timeMarkSplitArray = nonProcessDateWithMark.split("@");
        //取得系統語系&地區顯示
        if (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals("CN")) { //中文&中國大陸 需要把 AM & PM 改為 上午 & 下午
            if (timeMarkSplitArray[1].equals("AM")) {
                timeMarkSplitArray[1] = "上午";
            } else if (timeMarkSplitArray[1].equals("PM")) {
                timeMarkSplitArray[1] = "下午";
            }
            return timeMarkSplitArray[1] + " " + timeMarkSplitArray[0];

        } else if (!Locale.getDefault().getLanguage().equals("zh")) { //需要把其他國家的顯示為 英文(電子化產品)
            if (timeMarkSplitArray[1].equals("上午")) {
                timeMarkSplitArray[1] = "AM";
            } else if (timeMarkSplitArray[1].equals("下午")) {
                timeMarkSplitArray[1] = "PM";
            }
            return timeMarkSplitArray[0] + " " + timeMarkSplitArray[1];
        } else { //需要把中文(台灣)的, 和 Constant 相容
            if (timeMarkSplitArray[1].equals("AM") || timeMarkSplitArray[1].equals("PM"))
                return timeMarkSplitArray[0] + " " + timeMarkSplitArray[1];
            else return timeMarkSplitArray[1] + " " + timeMarkSplitArray[0];

        }
    }

    /**
     * Converts a 24-hour "HH:mm" string through getCustomDateFormat into "hh:mm@a" and splits it,
     * so "14:00" gives ["02:00", "PM"] or ["02:00", "下午"] depending on locale. If the input does
     * not parse, the converted string is "" and reading index 1 throws. Unlike getTimeSystemStr,
     * it returns the pieces unjoined and leaves their order to the caller.
     */
    public static String[] getTimeSystemStringArray(String nonProcessDateWithMark) {
        String modified24HoursString = getCustomDateFormat(nonProcessDateWithMark, DateFormatTools.formatTimeWithColon, DateFormatTools.formatTimeWithColonAndMark);
        String[] timeMarkSplitArray = modified24HoursString.split("@"); //ex. 12:00, 下午 或 12:00, PM
        String appLanguage = Locale.getDefault().getLanguage();

        if (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals("CN")) { //中文&中國大陸 需要把 AM & PM 改為 上午 & 下午

            if (timeMarkSplitArray[1].equals("AM")) {
                timeMarkSplitArray[1] = "上午";
            } else if (timeMarkSplitArray[1].equals("PM")) {
                timeMarkSplitArray[1] = "下午";
            }
        } else if (!Locale.getDefault().getLanguage().equals("zh")) { //需要把其他國家的顯示為 英文(電子化產品)
            if (timeMarkSplitArray[1].equals("上午")) {
                timeMarkSplitArray[1] = "AM";
            } else if (timeMarkSplitArray[1].equals("下午")) {
                timeMarkSplitArray[1] = "PM";
            }

        } else { //需要把中文(台灣)的, 和 Constant 相容
            // In this branch only the marker is touched: it is upper-cased and dots are removed,
            // and any other marker passes through unchanged.
            if (timeMarkSplitArray[1].equals("AM") || timeMarkSplitArray[1].equals("PM") || appLanguage.contains("en"))
                timeMarkSplitArray[1] = timeMarkSplitArray[1].toUpperCase().replace(".", "");
        }
        return timeMarkSplitArray;
    }

    /**
     * The string is parsed as UTC, and diff is that instant minus now in milliseconds, so it is
     * positive for a future time and negative for a past one. The calendar's UTC zone has no
     * effect on getTime. A parse failure returns "" before ElapsedTime is built; otherwise the
     * text comes from getElapsedEndTime.
     */
    public static String getUTCTimeDistance(String utcDateTime, String dateTimeFormat, Context context) {
        SimpleDateFormat sdfUtcDate = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat(dateTimeFormat);
        sdfUtcDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date now;
        try {
            now = sdfUtcDate.parse(utcDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate = calendarUTC.getTime();

        long diff = now.getTime() - currentDate.getTime();

        ElapsedTime elapsedTime = new ElapsedTime(context);
        return elapsedTime.getElapsedEndTime(diff);
    }

    /**
     * The three parts are joined before parsing, so wantedFormat must describe the joined string;
     * for example a "yyyyMMdd" date, hour "09" and minute "05" need "yyyyMMddHHmm". The rest works
     * as in the other overload.
     */
    public static String getUTCTimeDistance(String utcDate, String utcHour, String utcMinute, String wantedFormat, Context context) {
        SimpleDateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(wantedFormat);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date now;
        try {
            now = dateFormat.parse(utcDate + utcHour + utcMinute);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate = calendarUTC.getTime();
        long diff = now.getTime() - currentDate.getTime();

        ElapsedTime elapsedTime = new ElapsedTime(context);
        return elapsedTime.getElapsedEndTime(diff);
    }


    /**
     * The "Str" helpers below format the current instant in one fixed pattern each; only
     * getTodayStrFromDate builds its formatter directly with the default locale.
     */
    public static String getTodayStr() {
        Date now = new Date();
        SimpleDateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDateWithSlash);
        return dateFormat.format(now);

    }

    public static String getTodayStrFromDateYear() {
        Date now = new Date();
        SimpleDateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatYear);
        return dateFormat.format(now);
    }


    public static String getTodayStrFromDateNoYear() {
        Date now = new Date();
        SimpleDateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDateNoYear);
        return dateFormat.format(now);
    }


    public static String getTodayStrFromDate() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatDate, Locale.getDefault());
        return dateFormat.format(now);
    }

    /**
     * Compares raw UTC offsets only, so daylight saving is ignored and two different zones with
     * the same standard offset count as equal. Unknown IDs resolve to GMT with offset 0, so any
     * two unknown IDs compare as equal.
     */
    public static boolean isEqualTimezone(String before, String target) {
        TimeZone timeZoneBefore = TimeZone.getTimeZone(before);
        int offsetBefore = timeZoneBefore.getRawOffset();
        TimeZone timeZoneTarget = TimeZone.getTimeZone(target);
        int offsetTarget = timeZoneTarget.getRawOffset();

        return offsetBefore == offsetTarget;

    }

    /**
     * Sets the day of month to today + numberDayFromNowIntervals + 1, so 0 gives tomorrow and -1
     * gives today. The Calendar is lenient by default, so a day past the month end rolls into the
     * next month. The parse of the formatted string reproduces the same yyyyMMdd text, which is
     * what gets returned.
     */
    public static String getDisplayDate(int numberDayFromNowIntervals) {
        SimpleDateFormat df = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatDate);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + numberDayFromNowIntervals + 1);
        String processedDate = "";
        try {
            now = df.parse(df.format(calendar.getTime()));
            processedDate = df.format(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return processedDate;
    }

    /**
     * Uses the same day shift as getDisplayDate but returns only the four-digit year, so the
     * result changes only when the shifted day crosses a year boundary.
     */
    public static String getDisplayDateOnlyYear(int numberDayFromNowIntervals) {
        SimpleDateFormat df = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatYear);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + numberDayFromNowIntervals + 1);
        String processedDate = "";
        try {
            now = df.parse(df.format(calendar.getTime()));
            processedDate = df.format(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return processedDate;
    }

    /**
     * Despite the parameter name, the value is subtracted from the year: 18 gives the current
     * moment eighteen years back, with month, day and time of day kept.
     */
    public static Date getDisplayYearForDate(int numberDayFromNowIntervals) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - numberDayFromNowIntervals);
        return calendar.getTime();
    }

    /**
     * Calendar months are zero-based, so month 0 is January and 11 is December. Hour, minute and
     * second stay at the current time because only the date fields are set.
     */
    public static Date getDisplayForDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Unlike the other parsers here, this one lets ParseException reach the caller and builds its
     * formatter with the default locale.
     */
    public static Date stringFormatDate(String pattern, String datetime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.parse(datetime);
    }

    /**
     * The string is read as yyyyMMddHHmmss in GMT and returned as epoch milliseconds; a parse
     * failure returns 0, the epoch itself.
     */
    public static long getPushTimeToDateLong(String pushTime) {
        SimpleDateFormat sdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);
        long dateLong = 0;
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sdf.parse(pushTime);
            dateLong = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLong;
    }

    /**
     * Returns whole minutes since the epoch for a GMT yyyyMMddHHmmss string; integer division
     * drops the seconds, so 90,000 ms gives 1. A parse failure returns 0.
     */
    public static long getTimeToMinute(String utcTime) {
        SimpleDateFormat sdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(formatContainSecondWithoutSymbol);

        Calendar utcCal = Calendar.getInstance();

        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            utcCal.setTime(sdf.parse(utcTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return ((utcCal.getTimeInMillis())) / 60000;
    }

    /**
     * Calendar.MONTH is zero-based and maps case by case to a localized month string; a value
     * outside the twelve constants, such as UNDECIMBER, falls through to the January string.
     */
    public static String getMonthForCanlendar(Calendar dummyCalendar, ResourceService resourceService) {
        switch (dummyCalendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return resourceService.getString(R.string.jan);
            case Calendar.FEBRUARY:
                return resourceService.getString(R.string.feb);
            case Calendar.MARCH:
                return resourceService.getString(R.string.mar);
            case Calendar.APRIL:
                return resourceService.getString(R.string.apr);
            case Calendar.MAY:
                return resourceService.getString(R.string.may);
            case Calendar.JUNE:
                return resourceService.getString(R.string.jun);
            case Calendar.JULY:
                return resourceService.getString(R.string.jul);
            case Calendar.AUGUST:
                return resourceService.getString(R.string.aug);
            case Calendar.SEPTEMBER:
                return resourceService.getString(R.string.sep);
            case Calendar.OCTOBER:
                return resourceService.getString(R.string.oct);
            case Calendar.NOVEMBER:
                return resourceService.getString(R.string.nov);
            case Calendar.DECEMBER:
                return resourceService.getString(R.string.dec);
        }
        return resourceService.getString(R.string.jan);
    }
}
