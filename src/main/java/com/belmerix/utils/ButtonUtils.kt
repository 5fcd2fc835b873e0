/*
 * Throttles clicks across all callers: a click 1–2999 ms after the last accepted one returns
 * false, and a rejected click doesn't reset the timer.
 */
package com.belmerix.utils

class ButtonUtils {
    companion object {
        var lastClickTime = 0L
        fun isNotDoubleClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            val diff: Long = currentTime - lastClickTime
            if (diff in 1..2999) {
                return false
            }
            lastClickTime = currentTime
            return true
        }
    }
}
