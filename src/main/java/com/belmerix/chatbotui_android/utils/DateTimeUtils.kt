package com.belmerix.chatbotui_android.utils

import java.util.Calendar
import java.util.concurrent.TimeUnit

internal object DateTimeUtils {

    internal fun getCurrentTimeSeconds(): Long {
        val calendar = Calendar.getInstance()
        return TimeUnit.MILLISECONDS.toSeconds(calendar.time.time)
    }
}
