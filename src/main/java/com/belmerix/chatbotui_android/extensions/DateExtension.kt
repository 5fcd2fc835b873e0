/*
 * Formats a Date as 12-hour clock time with a marker, such as 02:05 PM.
 */
package com.belmerix.chatbotui_android.extensions

import java.text.SimpleDateFormat
import java.util.Date

fun Date.getSimpleTime(): String {
    val simpleDateFormat = SimpleDateFormat("hh:mm aa")
    return simpleDateFormat.format(this)
}
