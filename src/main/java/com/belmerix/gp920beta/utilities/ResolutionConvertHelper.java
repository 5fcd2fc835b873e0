/*
 * Converts between dp, sp, millimetres and pixels, using the display density captured when the
 * helper is built.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.util.TypedValue;

public class ResolutionConvertHelper {
    private final String TAG = "ResolutionConvertHelper";
    private float density;

    public ResolutionConvertHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dp2px(int dpValues) {
        if (dpValues == 0) {
            return 0;
        }
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, giving 28 px.
        int value = (int) (dpValues * density + 0.5f);
        return value;
    }

    public int px2dp(int pxValues) {
        // Rounds up, so 28 px at density 2.75 gives 10.18 and then 11 dp. Converting back does not
        // always return the original value.
        return (int) Math.ceil(pxValues / density);
    }

    public int px2sp(float scaledDensity, int pxValues) {
        return (int) Math.ceil(pxValues / scaledDensity);
    }

    public int mm2px(Context context, int mmValues) {
        // Uses fresh display metrics from the given context rather than the stored density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mmValues, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public int sp2px(float scaledDensity, int spValues) {
        if (spValues == 0){
            return 0;
        }
        int value = (int) (spValues * scaledDensity + 0.5f);
        return value;
    }
}
