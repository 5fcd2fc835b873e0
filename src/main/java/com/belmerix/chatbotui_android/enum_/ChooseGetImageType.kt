/*
 * Two plain choices, CAMERA or GALLERY, with no fields or methods.
 */
package com.belmerix.chatbotui_android.enum_

enum class ChooseGetImageType {
    CAMERA,
    GALLERY
}
