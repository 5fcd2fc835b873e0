/*
 * Adds logging helpers to any object; they write to Logcat only when isDeBug is true. By default
 * isDeBug comes from BuildConfigUtils.isDevelopDebug(), evaluated at each call. The tag defaults
 * to the receiver's simple class name.
 */
package com.belmerix.utils

import android.util.Log

inline fun <T : Any> T.logV(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.v(tag, msg)
    }
}

inline fun <T : Any> T.logD(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.d(tag, msg)
    }
}

inline fun <T : Any> T.logI(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.i(tag, msg)
    }
}

inline fun <T : Any> T.logW(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.w(tag, msg)
    }
}

inline fun <T : Any> T.logE(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.e(tag, msg)
    }
}

inline fun <T : Any> T.logWTF(
    msg: String,
    tag: String = this::class.java.simpleName,
    isDeBug: Boolean = BuildConfigUtils.isDevelopDebug()
) {
    if (isDeBug) {
        Log.wtf(tag, msg)
    }
}

/**
 * Ends every element with a newline, so an empty collection yields "" and ["a","b"] yields
 * "a\nb\n". The receiver is not used.
 */
inline fun <T : Any> T.printLog(collection: Collection<String>): String {
    val sb = StringBuilder()
    for (element in collection) {
        sb.append(element + "\n")
    }
    return sb.toString()
}
