/*
 * Mutable user profile strings that all default to empty, so construction without arguments works.
 */
package com.belmerix.chatbotui_android.model

data class EinsteinUIUserData(
    var userSubject: String = "",

    var userName: String = "",

    var userCountryCode: String = "",

    var userMobile: String = "",

    var origin: String = "",
)
