package com.belmerix.bionimeutils;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Small app-wide helpers: dp to px conversion and mg/dL to mmol/L conversion.
 */
public class AppUtils {

    /** mg/dL per mmol/L used throughout the app (e.g. 180 mg/dL is 10.0 mmol/L). */
    private static final float MG_PER_MMOL = 18.0f;

    private AppUtils() {
    }

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp to (fractional) pixels, for comparing against measured heights such as the soft
     * keyboard's.
     */
    public static float dp2pxOnKeyBoard(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * mg/dL to ten times the mmol/L value, rounded to a whole number; callers divide by 10.
     * For example 126 gives 70.0 (7.0 mmol/L).
     */
    public static float getMmolFloat(int mgValue) {
        return Math.round(mgValue * 10 / MG_PER_MMOL);
    }

    /**
     * mg/dL to mmol/L with one decimal, as an ASCII string (e.g. 100 gives "5.6").
     */
    public static String getMmolRoundString(int mgValue) {
        return String.format(Locale.ENGLISH, "%.1f", getMmolFloat(mgValue) / 10);
    }
}
