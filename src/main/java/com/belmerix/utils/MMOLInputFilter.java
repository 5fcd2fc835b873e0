/*
 * Limits an EditText to glucose values of at most four characters in a digit-separator-digit
 * layout, accepting '.' or ','. Each edit is judged by the length the text would reach, dest plus
 * source, and not by position.
 */
package com.belmerix.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MMOLInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The replaced span (dstart to dend) is not subtracted. A deletion has an empty source and
        // gets "" back, which still lets it go through.
        final int expect = dest.toString().length() + source.toString().length();
        switch (expect) {
            case 1://若單一字元輸入則不作逗點/小數點的限制
                return source;
            case 2:
                return source.toString().matches("^([0-9]|\\.|\\,)$") ? source : "";
            // Example: "5" + "." gives 2 and passes; "53" has no separator, so only "." or "," can
            // follow, giving "53."; "5." can only take a digit, giving "5.3".
            case 3:
                if (dest.toString().contains(".") || dest.toString().contains(","))
                    return source.toString().matches("^[0-9]$") ? source : "";
                else
                    return source.toString().matches("^(\\.|\\,)$") ? source : "";
            case 4:
                // A "d.d" value takes a second decimal just like "d,d", so "1.2" can grow to "1.25".
                if (dest.toString().matches("^\\d\\.[0-9]$")) return source.toString().matches("^[0-9]$") ? source : "";
                return source.toString().matches("^[0-9]$") ? source : "";
            // Longer input is refused, since an empty replacement keeps dest unchanged.
            default:
                return "";
        }
    }
}
