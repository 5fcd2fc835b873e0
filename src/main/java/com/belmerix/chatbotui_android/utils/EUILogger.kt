package com.belmerix.chatbotui_android.utils

import android.util.Log

internal object EUILogger {

    private var openLogger: Boolean = false

    internal fun setLoggerStatus(open: Boolean) {
        openLogger = open
    }

    internal fun sendLog(tag: String?, msg: String?) {
        if (openLogger) {
            if (msg != null) {
                Log.d(tag, msg)
            }
        }
    }

    internal fun sendError(tag: String?, throwable: Throwable) {
        if (openLogger) {
            Log.e(tag, throwable.message, throwable)
        }
    }
}
