/*
 * Two plain states, LIVE or DIE, with no fields or methods.
 */
package com.belmerix.chatbotui_android.enum_

enum class EinsteinUIDialogStatus {
    LIVE,
    DIE
}
