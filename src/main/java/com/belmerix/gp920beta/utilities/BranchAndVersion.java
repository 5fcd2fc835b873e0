/*
 * Builds a readable device name from Build.MANUFACTURER and Build.MODEL.
 */
package com.belmerix.gp920beta.utilities;

import android.os.Build;
import android.text.TextUtils;

public class BranchAndVersion {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix test avoids repeating the maker: "abc" with "abc X1" gives
        // "Abc X1", while "abc" with "x1" gives "Abc x1", the model left as is.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases the first letter of each whitespace-separated word and keeps all other
     * characters. Leading non-letters keep the flag set, so "1abc def" becomes "1Abc Def". A null
     * or empty string is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
