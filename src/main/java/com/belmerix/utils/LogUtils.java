package com.belmerix.utils;

import android.util.Log;

/**
 * Debug logging tagged with the caller's simple class name; prints only in develop/debug
 * builds, like the logD extension functions in LogUtils.kt.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void logD(Object caller, String msg) {
        if (BuildConfigUtils.isDevelopDebug()) {
            Log.d(tagOf(caller), msg);
        }
    }

    private static String tagOf(Object caller) {
        if (caller == null) {
            return "LogUtils";
        }
        String name = caller.getClass().getSimpleName();
        return name.isEmpty() ? caller.getClass().getName() : name;
    }
}
