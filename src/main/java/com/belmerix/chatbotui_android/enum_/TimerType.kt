/*
 * Four values pairing in-app or out-of-app with idle or leave.
 */
package com.belmerix.chatbotui_android.enum_

enum class TimerType {
    IN_APP_IDLE,
    IN_APP_LEAVE,
    OUT_APP_IDLE,
    OUT_APP_LEAVE
}
