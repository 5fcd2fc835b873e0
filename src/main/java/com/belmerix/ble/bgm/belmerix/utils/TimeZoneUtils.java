/*
 * Maps a time zone's offset at a given instant to an index in a fixed list of GMT offset strings,
 * and maps an index back to a zone ID or offset string. getTimeZoneIndex formats the offset with
 * getTimeZoneOffset and looks it up, while getTimezoneString reads one entry. Both rebuild the
 * list through getTimeZoneList, so its order fixes what each index means.
 */
package com.belmerix.ble.bgm.belmerix.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static int getTimeZoneIndex( TimeZone timeZone, long timestamp ){
        String GMT = getTimeZoneOffset( timeZone, timestamp );
        int index = getTimeZoneList().indexOf( GMT );
        // With no exact match, such as +05:45, a non-negative offset takes the truncated hour plus
        // one (5+1 gives GMT+06:00, index 6). A negative one keeps it (-03:30 gives GMT-03:00,
        // index 15), and -1 comes back if that is absent too.
        if( index == -1 ){
            int offset = timeZone.getOffset( timestamp );
            int offsetHour = offset >= 0 ? 1 : 0;
            GMT = String.format(Locale.ENGLISH, "GMT%+03d:00", offset/(1000*3600) + offsetHour );
            return getTimeZoneList().indexOf(GMT);
        }else{
            return index;
        }
    }

    private static String getTimeZoneOffset(TimeZone timeZone, long timestamp ) {
        int offset = timeZone.getOffset( timestamp );
        // Hours are truncated toward zero and minutes taken as absolute, so +5:30 gives GMT+05:30,
        // index 27.
        return String.format(Locale.ENGLISH, "GMT%+03d:%02d", offset/(1000*3600),Math.abs( (offset/(1000*60) ) % 60) );
    }

    public static String getTimezoneString( int index, TimeZone timeZone, long timestamp ){
        String tz = getTimeZoneList().get( index );
        String hour = getTimeZoneOffset( timeZone, timestamp );
        // When the entry equals the zone's own offset, or the index is 31, the device's default
        // zone ID is returned. An index outside 0 to 31 makes get throw.
        if( (tz != null && tz.equals( hour )) || index == 31){ // default
            TimeZone defaultTimeZone = Calendar.getInstance().getTimeZone();
            return defaultTimeZone.getID();
        }else{
            return getTimeZoneList().get( index );
        }
    }

    /**
     * Built anew on each call; reordering or inserting entries changes what every index means.
     */
    private static ArrayList<String> getTimeZoneList(){
        ArrayList<String> timeZoneList = new ArrayList<>();

        timeZoneList.add( 0, "GMT+12:00" );
        timeZoneList.add( 1, "GMT+11:00" );
        timeZoneList.add( 2, "GMT+10:00" );
        timeZoneList.add( 3, "GMT+09:00" );
        timeZoneList.add( 4, "GMT+08:00" );
        timeZoneList.add( 5, "GMT+07:00" );
        timeZoneList.add( 6, "GMT+06:00" );
        timeZoneList.add( 7, "GMT+05:00" );
        timeZoneList.add( 8, "GMT+04:00" );
        timeZoneList.add( 9, "GMT+03:00" );
        timeZoneList.add( 10, "GMT+02:00" );
        timeZoneList.add( 11, "GMT+01:00" );
        timeZoneList.add( 12, "GMT+00:00" );
        timeZoneList.add( 13, "GMT-01:00" );
        timeZoneList.add( 14, "GMT-02:00" );
        timeZoneList.add( 15, "GMT-03:00" );
        timeZoneList.add( 16, "GMT-04:00" );
        timeZoneList.add( 17, "GMT-05:00" );
        timeZoneList.add( 18, "GMT-06:00" );
        timeZoneList.add( 19, "GMT-07:00" );
        timeZoneList.add( 20, "GMT-08:00" );
        timeZoneList.add( 21, "GMT-09:00" );
        timeZoneList.add( 22, "GMT-10:00" );
        timeZoneList.add( 23, "GMT-11:00" );
        timeZoneList.add( 24, "GMT-12:00" );
        timeZoneList.add( 25, "GMT+13:00" );
        timeZoneList.add( 26, "GMT+14:00" );
        timeZoneList.add( 27, "GMT+05:30" );
        timeZoneList.add( 28, "" );
        timeZoneList.add( 29, "" );
        timeZoneList.add( 30, "" );
        timeZoneList.add( 31, "Default" );

        return timeZoneList;
    }

    public static Boolean isLanguageIsEgypt(){
        // True when the default locale's language is "ar" or its country is "EG".
        if( Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("ar_EG") || Locale.getDefault().getCountry().equals("EG")){
            return true;
        }else{
            return false;
        }
    }
}
