/*
 * Two plain states, FRONT or BACKGROUND, with no fields or methods.
 */
package com.belmerix.chatbotui_android.enum_

enum class ActivityStatus {
    FRONT,
    BACKGROUND
}
