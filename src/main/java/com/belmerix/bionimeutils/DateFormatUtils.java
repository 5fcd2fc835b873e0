/*
 * Static helpers that parse and format date and time strings with SimpleDateFormat, convert
 * between the device's default time zone and UTC, and read the current time in fixed patterns.
 * Every call builds its own formatter, so the methods share no mutable state and each can be
 * called on its own. Parse failures are caught and printed, then turned into an empty string,
 * zero, the current time or a fixed default rather than thrown. The pattern constants are meant to
 * be passed as format arguments; the time-with-marker pattern produces the time@marker strings
 * that the two time-system methods split.
 */
package com.belmerix.bionimeutils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {
    public static final String formatDateTime = "yyyyMMddHHmm";
    public static final String formatContainSecondWithoutSymbol = "yyyyMMddHHmmss";
    public static final String formatDateTimeWithDash = "yyyy-MM-dd HH:mm";
    public static final String formatDateTimeWithSlashAndColon = "yyyy/MM/dd HH:mm";
    /**
     * Puts an @ between the 12-hour time and the AM/PM marker, for example 01:05@PM, so callers
     * can split the two parts on that character.
     */
    public static final String formatTimeWithColonAndMark = "hh:mm@a";
    public static final String formatDate = "yyyyMMdd";
    public static final String formatTime = "HHmm";
    public static final String formatTimeSecond = "ss";
    public static final String formatTimeWithColonAndMarkEnglish = "hh:mm aa";
    public static final String formatTimeWithColonAndMarkFront = "aa hh:mm";
    public static final String formatTimeWithColon = "HH:mm";
    public static final String formatTimeWithSlashFor12Hour = "yyyy/MM/dd hh:mm aa";
    public static final String formatDateWithDash = "yyyy-MM-dd";
    public static final String formatDateWithSlash = "yyyy/MM/dd";
    public static final String formatDateTimeFromNewRecord = "yyyy/MM/dd HH:mm:ss";
    public static final String formatTimeWithSlashWeekendFor12Hour = "yyyy/MM/dd EEE hh:mm aa";
    public static final String formatTimeWithSlashWeekendFor24Hour = "yyyy/MM/dd EEE HH:mm";

    /**
     * Reparses date with customFormat and rewrites it as formatResult, both in the device's
     * default zone, so the clock time is not shifted. For example, 13:05 with HH:mm converted to
     * hh:mm@a gives 01:05@PM on an English device. Returns an empty string when date does not
     * match customFormat.
     */
    public static String getCustomDateFormat(String date, String customFormat, String formatResult) {
        SimpleDateFormat sdfCustomDateFormat = new SimpleDateFormat(customFormat, Locale.getDefault());
        SimpleDateFormat sdfTransferFormat = new SimpleDateFormat(formatResult, Locale.getDefault());
        String strFormatDate = "";
        // Outside Chinese the output formatter uses English symbols, so markers and month or day
        // names come out as AM, PM and English words whatever the device language is.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            sdfTransferFormat = new SimpleDateFormat(formatResult, Locale.ENGLISH);
        }
        try {
            strFormatDate = sdfTransferFormat.format(sdfCustomDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            strFormatDate = "";
        }
        return strFormatDate;
    }

    /**
     * 將自訂格式的時間轉為UTC時間，格式yyyyMMddHHmmss。
     */

    public static String getCustomUTCFormat(String date, String customFormat) {
        // The input is read in the device's zone and written in UTC. On a device at UTC+8, a local
        // 1200 becomes 0400 in the result, which always has 14 digits including seconds.
        SimpleDateFormat sdfCustomDateFormat = new SimpleDateFormat(customFormat, Locale.getDefault());
        SimpleDateFormat sdfResultFormat = new SimpleDateFormat(formatContainSecondWithoutSymbol, Locale.getDefault());
        sdfResultFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strFormatDate = "";
        try {
            strFormatDate = sdfResultFormat.format(sdfCustomDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            strFormatDate = "";
        }
        return strFormatDate;
    }

    /**
     * Reverse of getCustomUTCFormat: date is read as UTC and resultFormat is applied in the
     * device's zone, so a UTC 0400 shows as 1200 at UTC+8. A parse failure gives an empty string.
     */
    public static String getCustomUTCtoLocal(String date, String inputFormat, String resultFormat) {
        SimpleDateFormat sdfCustomDateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat sdfTransferFormat = new SimpleDateFormat(resultFormat, Locale.getDefault());
        sdfCustomDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strFormatDate = "";
        try {
            strFormatDate = sdfTransferFormat.format(sdfCustomDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            strFormatDate = "";
        }
        return strFormatDate;
    }

    /**
     * Current local time as 14 digits, from year down to seconds, in the device's zone.
     */
    public static String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        return sdfSource.format(currentDate);
    }

    /**
     * Parses date as UTC and returns epoch milliseconds. When parsing fails the calendar still
     * holds the moment it was created, so the result is the current time rather than an error
     * value.
     */
    public static long getTimeInMillis(String date, String customFormat) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat(customFormat, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Epoch milliseconds do not depend on the calendar's zone, so this is the same instant on any
     * device.
     */
    public static long getCurrentTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        return sdfSource.format(currentDate);
    }

    /**
     * 取得自訂格式的現在時間
     */
    public static String getCurrentDate(String format) {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat sdfSource = new SimpleDateFormat(format, Locale.getDefault());
        return sdfSource.format(currentDate);
    }

    /**
     * Returns 1 when the parsed date falls on a Saturday or Sunday in the device's zone, and 0
     * otherwise, including when date cannot be parsed.
     */
    public static int isWeekend(String date, String customFormat) {
        int isWeekend = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(customFormat, Locale.getDefault());
        try {
            Date checkDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(checkDate);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                isWeekend = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isWeekend = 0;
        }
        return isWeekend;
    }

    /**
     * The instant from getTime does not depend on the calendar's zone; the UTC zone on the
     * formatter is what makes the digits UTC.
     */
    public static String getCurrentUTC() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(calendar.getTime());
    }

    /**
     * Same as getCurrentUTC but only to the minute, giving 12 digits.
     */
    public static String getCurrentUTCWithoutSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns the seconds field of the current time, from 0 to 59. UTC gives the same value as
     * local time for any zone whose offset is a whole number of minutes.
     */
    public static int getCurrentSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Integer.valueOf(sdf.format(calendar.getTime()));
    }

    /**
     * 將電表時間轉為UTC時間
     */
    public static String meterTimeConvertUTC(String date, String customTimeZone) {
        // Reads date as a 14-digit time in customTimeZone and rewrites the same instant in UTC.
        // TimeZone.getTimeZone falls back to GMT for an ID it does not know, so an unknown zone
        // leaves the digits unchanged. Returns an empty string when parsing fails.
        String convertedUTC = "";
        try {
            SimpleDateFormat sdfCustomTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            sdfCustomTime.setTimeZone(TimeZone.getTimeZone(customTimeZone));
            Date sourceDate = sdfCustomTime.parse(date);
            SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The millisecond value is boxed, and DateFormat.format accepts it as a Number.
            convertedUTC = sdfUTC.format(sourceDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedUTC;
    }

    /**
     * 將String變成Calendar格式
     */
    public static GregorianCalendar stringInCalendar(String date, String type) {
        // Parses date with pattern type into a calendar in the default zone. When parsing fails,
        // the returned calendar keeps the current time, so callers cannot tell a failure from a
        // date that happens to be now.
        DateFormat sdfFormat = new SimpleDateFormat(type, Locale.getDefault());
        Date dateCal = null;
        try {
            dateCal = sdfFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar calendar = new GregorianCalendar();
        if (dateCal != null) {
            calendar.setTime(dateCal);
        }
        return calendar;
    }

    public static String getDateStringForDashboardPeriod(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Moves back day days, across month and year ends. For day 7 the result is the date a week
        // before today, and a negative day gives a future date.
        calendar.add(Calendar.DAY_OF_MONTH, -1 * day);
        return sdf.format(calendar.getTime());
    }

    /**
     * 計算時間差
     */
    public static String getMeasurePlantime(String date, int hourDiffer, boolean diffInternal) {
        // Shifts a time of day by hourDiffer minutes, because the amount is added to
        // Calendar.MINUTE: back when diffInternal is true, forward otherwise. Only HH:mm is kept,
        // so the result wraps past midnight; 00:10 with 30 and true gives 23:40. Unparsable input
        // gives 00:00.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date d1 = sdf1.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            if (diffInternal) {
                cal.add(Calendar.MINUTE, -hourDiffer);
            } else {
                cal.add(Calendar.MINUTE, hourDiffer);
            }
            return sdf1.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * Turns a time@marker string such as 01:05@PM into display text. Simplified Chinese in China
     * gets the Chinese marker placed first. Non-Chinese languages get the English marker placed
     * last. Other Chinese locales keep AM or PM last but put any other marker first. Input without
     * an @ throws ArrayIndexOutOfBoundsException at the index 1 access.
     */
    public static String getTimeSystemStr(String customData) {
        String[] customDataArr = customData.split("@");
        String midStr = "";
        if (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry())) {
            if (customDataArr[1].equals("AM")) {
                midStr = "上午";
            } else if (customDataArr[1].equals("PM")) {
                midStr = "下午";
            } else {
                midStr = customDataArr[1];
            }
            midStr = midStr + " " + customDataArr[0];
        } else if (!Locale.getDefault().getLanguage().equals("zh")) {
            if (customDataArr[1].equals("上午")) {
                midStr = "AM";
            } else if (customDataArr[1].equals("下午")) {
                midStr = "PM";
            } else {
                midStr = customDataArr[1];
            }
            midStr = customDataArr[0] + " " + midStr;
        } else {
            if (customDataArr[1].equals("AM") || customDataArr[1].equals("PM")) {
                midStr = customDataArr[0] + " " + customDataArr[1];
            } else {
                midStr = customDataArr[1] + " " + customDataArr[0];
            }
        }
        return midStr;
    }

    public static String[] getTimeSystemStringArray(String customData) {
        // Converts HH:mm to time@marker through getCustomDateFormat, so 13:05 becomes the pair
        // 01:05 and PM on an English device. An unparsable time yields an empty string whose split
        // has one element, and the index 1 reads below then throw.
        String localCustomData = getCustomDateFormat(customData, formatTimeWithColon, formatTimeWithColonAndMark);
        String[] customDataArr = localCustomData.split("@");
        String language = Locale.getDefault().getLanguage();

        // The marker is swapped in place to suit the locale: Chinese words for China, English
        // words for non-Chinese languages. The returned array is the split result itself.
        if (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry())) {
            if (customDataArr[1].equals("AM")) {
                customDataArr[1] = "上午";
            } else if (customDataArr[1].equals("PM")) {
                customDataArr[1] = "下午";
            }
        } else if (!Locale.getDefault().getLanguage().equals("zh")) {
            if (customDataArr[1].equals("上午")) {
                customDataArr[1] = "AM";
            } else if (customDataArr[1].equals("下午")) {
                customDataArr[1] = "PM";
            }
        } else {
            // For other Chinese locales, an AM or PM marker is upper-cased and has its dots
            // removed.
            if (customDataArr[1].equals("AM") || customDataArr[1].equals("PM") || language.contains("en")) {
                customDataArr[1] = customDataArr[1].toUpperCase().replace(".", "");
            }
        }
        return customDataArr;
    }

    /**
     * 取得自訂格式的現在時間
     */
    public static String getFormatDateTime(String format) {
        // Gives the same result as getCurrentDate(String).
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat sdfSource = new SimpleDateFormat(format, Locale.getDefault());
        return sdfSource.format(currentDate);
    }

    /**
     * 取得今天日期的字串
     *
     */
    public static String getTodayStr() {
        // Returns today's date as yyyy/MM/dd in the device's zone.
        Date curDate = new Date();
        String myFormat = formatDateWithSlash;
        SimpleDateFormat sdfFormat = new SimpleDateFormat(myFormat, Locale.getDefault());
        return sdfFormat.format(curDate);
    }

    /**
     * 檢查時區，如果時區相同就回傳true
     */
    public static boolean isEqualTimezone(String customTimezone1, String customTimezone2) {
        // Compares raw offsets only, so zones with the same standard offset but different
        // daylight-saving rules count as equal. Unknown IDs fall back to GMT, so two unrecognised
        // IDs, or one of them plus GMT, also compare equal.
        TimeZone timezone1 = TimeZone.getTimeZone(customTimezone1);
        TimeZone timezone2 = TimeZone.getTimeZone(customTimezone2);
        if (timezone1.getRawOffset() == timezone2.getRawOffset()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得UTC時區的顯示名稱
     */
    public static String getTimezone() {
        // Returns the long display name of UTC in the device's locale, not a zone ID.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        return tz.getDisplayName();
    }

    /**
     * 取得指定日期到現在的天數差距
     */

    public static int getRemainingDays(String endDate, String format) {
        // Counts whole days from now to endDate. The end date is cut to midnight but now keeps its
        // clock time, and the long division truncates toward zero. For example, an end date of
        // tomorrow checked at 10:00 is 14 hours away, which gives 0. Past dates give zero or
        // negative values, and unparsable input gives 0.
        int remainingDays=0;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {

            Date eDate = sdf.parse(endDate);
            Calendar cal=Calendar.getInstance();
            cal.setTime(eDate);
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);
            Calendar currentDate=Calendar.getInstance();
             long diff = cal.getTimeInMillis()-currentDate.getTimeInMillis();

             // Uses a fixed 86,400,000 ms per day, so days lengthened or shortened by daylight
             // saving are not adjusted for.
             long daysBetween=diff / (24 * 60 * 60 * 1000);
             remainingDays=(int)daysBetween;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remainingDays;
    }


}
