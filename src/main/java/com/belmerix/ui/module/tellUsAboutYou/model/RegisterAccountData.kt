/*
 * Plain mutable holder for registration inputs, defaulting to empty strings, zero, or a null image
 * Uri.
 */
package com.belmerix.ui.module.tellUsAboutYou.model

import android.net.Uri

/**
 * The phone parts are strings here, and nothing is serializable.
 */
data class RegisterAccountData(
    var account: String = "",
    var dialCode: String = "",
    var nationalNumber: String = "",
    var diabetesTypeValue: Int = 0,
    var modifyRandomUUID: String = "",
    var osVersion: String = "",
    var appVersion: String = "",
    var privacyFileName: String = "",
    var selectedImage: Uri? = null
)
