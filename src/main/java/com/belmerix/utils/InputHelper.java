/*
 * Static helpers for blank-string checks and for locale tests that choose language- or
 * country-specific behaviour, all read from the JVM default Locale at the time of the call.
 */
package com.belmerix.utils;

import java.util.Locale;

public class InputHelper {
    public static boolean isEmpty(String s) {
        // Trims before measuring, so null, "" and "   " all count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !InputHelper.isEmpty(s);
    }

    public static Boolean isLanguageIsEgypt() {
        // Matches on Arabic as the language or Egypt as the country, so a locale such as en_EG
        // also passes.
        return Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("ar_EG")
                || Locale.getDefault().getCountry().equals("EG");
    }

    public static boolean isCountryNotNeedShowUnit() {
        // 克羅地亞 班牙 印尼
        return Locale.getDefault().getCountry().equals("HR") || Locale.getDefault().getCountry().equals("ES")
                || Locale.getDefault().getCountry().equals("ID");
    }

    public static Boolean isLanguageIsZh() { return Locale.getDefault().getLanguage().equals("zh"); }

    public static boolean isLanguageIsBosniaOrCroatia() {
        //波士尼亞/克羅埃西亞
        return Locale.getDefault().getLanguage().equals(new Locale("bs").getLanguage())
                || Locale.getDefault().getLanguage().equals(new Locale("hr").getLanguage());
    }

    public static Boolean isLanguageIsCZ() {
        return Locale.getDefault().getLanguage().equals(new Locale("cs").getLanguage());
    }
}
