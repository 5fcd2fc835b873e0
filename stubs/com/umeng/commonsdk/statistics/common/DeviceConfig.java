/*
 * Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served by any registry): the
 * device/app info helper; the package name is the context's own.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
