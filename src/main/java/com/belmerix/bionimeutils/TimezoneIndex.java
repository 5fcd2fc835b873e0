/*
 * Maps the device's current UTC offset, including any daylight saving now in effect, to a position
 * in a fixed 32-entry table of Etc/GMT zone ids, and maps a position back to a zone id. getHours
 * supplies whole hours and getGMT turns them into an Etc id. getIndexArrayList rebuilds the table
 * on every call. getTimezoneIndex finds the id's position, while getTimezone resolves a position
 * to an id and falls back to the device's own zone id.
 */
package com.belmerix.bionimeutils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimezoneIndex {
    private static final String TAG = "TimezoneIndex";

    /**
     * Returns -1 when the current offset has no entry. For example, +14 hours gives Etc/GMT-14,
     * which the table lacks, while -12 hours gives Etc/GMT+12 at index 24.
     */
    public static int getTimezoneIndex() {
        ArrayList<String> TimezoneArrayList = getIndexArrayList();
        return TimezoneArrayList.indexOf(getGMT());
    }

    /**
     * index must be 0 to 31, or the list lookup throws IndexOutOfBoundsException.
     */
    public static String getTimezone(int index) {
        String mGMT;

        // the current offset or index 31 ("Default") fall back to the device's own timezone id
        if (getIndexArrayList().get(index).equals(getGMT()) || index == 31) {
            mGMT = Calendar.getInstance().getTimeZone().getID();
        } else {
            mGMT = getIndexArrayList().get(index);
        }

        return mGMT;
    }

    /**
     * Etc ids carry the inverse sign of the offset, so UTC+8 (hours 8) yields Etc/GMT-8 and UTC-5
     * (hours -5) yields Etc/GMT+5. The negative branch flips hours so the text never shows a
     * double sign.
     */
    private static String getGMT() {
        String mGMT;
        long hours = getHours();
        Log.d(TAG, "get gmt hours = " + hours);

        if (getHours() > 0) {
            mGMT = "Etc/GMT-" + hours;
        } else if (getHours() == 0) {
            mGMT = "Etc/GMT";
        } else {
            hours *= -1;
            mGMT = "Etc/GMT+" + hours;
        }

        return mGMT;
    }

    /**
     * Adds the DST savings only while daylight time is in effect at this moment. The conversion
     * truncates toward zero, so 19,800,000 ms (+5:30) gives 5 and -12,600,000 ms (-3:30) gives -3.
     */
    private static long getHours() {
        TimeZone tz = (new GregorianCalendar()).getTimeZone();
        int offset = tz.getRawOffset();

        if (tz.inDaylightTime(new Date())) {
            offset += tz.getDSTSavings();
        }

        return TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
    }

    /**
     * Indices 0 to 26 run one hour apart from UTC+12 down to UTC-14, so UTC+8 sits at index 4 and
     * UTC at index 12. Index 31 is the entry getTimezone treats as the device default.
     */
    private static ArrayList<String> getIndexArrayList() {
        ArrayList <String> indexArrayList = new ArrayList<>();

        indexArrayList.add(0, "Etc/GMT-12");
        indexArrayList.add(1, "Etc/GMT-11");
        indexArrayList.add(2, "Etc/GMT-10");
        indexArrayList.add(3, "Etc/GMT-9");
        indexArrayList.add(4, "Etc/GMT-8");
        indexArrayList.add(5, "Etc/GMT-7");
        indexArrayList.add(6, "Etc/GMT-6");
        indexArrayList.add(7, "Etc/GMT-5");
        indexArrayList.add(8, "Etc/GMT-4");
        indexArrayList.add(9, "Etc/GMT-3");
        indexArrayList.add(10, "Etc/GMT-2");
        indexArrayList.add(11, "Etc/GMT-1");
        indexArrayList.add(12, "Etc/GMT");
        indexArrayList.add(13, "Etc/GMT+1");
        indexArrayList.add(14, "Etc/GMT+2");
        indexArrayList.add(15, "Etc/GMT+3");
        indexArrayList.add(16, "Etc/GMT+4");
        indexArrayList.add(17, "Etc/GMT+5");
        indexArrayList.add(18, "Etc/GMT+6");
        indexArrayList.add(19, "Etc/GMT+7");
        indexArrayList.add(20, "Etc/GMT+8");
        indexArrayList.add(21, "Etc/GMT+9");
        indexArrayList.add(22, "Etc/GMT+10");
        indexArrayList.add(23, "Etc/GMT+11");
        indexArrayList.add(24, "Etc/GMT+12");
        indexArrayList.add(25, "Etc/GMT+13");
        indexArrayList.add(26, "Etc/GMT+14");
        indexArrayList.add(27, "");
        indexArrayList.add(28, "");
        indexArrayList.add(29, "");
        indexArrayList.add(30, "");
        indexArrayList.add(31, "Default");

        return indexArrayList;
    }

}
