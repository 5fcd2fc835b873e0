/*
 * Returns a new java.util.Timer on every call, never a shared one.
 */
package com.belmerix.chatbotui_android.activity

import java.util.Timer

object TimerProvider : () -> Timer {

    override fun invoke(): Timer {
        return Timer()
    }
}
