/*
 * Returns the device display width in pixels from the context's resources.
 */
package com.belmerix.gp920beta.customize;

import android.content.Context;

public class UtilsDevice {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
