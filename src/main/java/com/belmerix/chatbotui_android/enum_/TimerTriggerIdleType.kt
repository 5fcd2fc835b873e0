/*
 * Two plain values, IDLE and LEAVE_CHAT, with no fields or methods.
 */
package com.belmerix.chatbotui_android.enum_

enum class TimerTriggerIdleType {
    IDLE,
    LEAVE_CHAT
}
