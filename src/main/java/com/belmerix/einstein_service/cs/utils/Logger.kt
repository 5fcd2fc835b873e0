/*
 * Debug logging switch that stays off until setLoggerStatus(true) is called.
 */
package com.belmerix.einstein_service.cs.utils

import android.util.Log

internal object Logger {

    private var openLogger = false

    internal fun setLoggerStatus(open: Boolean) {
        openLogger = open
    }

    internal fun sendLog(tag: String, msg: String?) {
        // Null messages are dropped even when logging is on.
        if (!openLogger) return
        msg?.let { Log.d(tag, it) }
    }

}
