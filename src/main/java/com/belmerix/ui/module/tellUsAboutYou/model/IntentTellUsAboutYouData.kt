/*
 * Holds account, name, phone and verification values as one object; Gson maps each field to its
 * snake_case JSON key, and Serializable lets it travel in an Intent extra.
 */
package com.belmerix.ui.module.tellUsAboutYou.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; the phone parts
 * default to zero.
 */
data class IntentTellUsAboutYouData(
    @SerializedName("account")
    var account: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("dial_code")
    var dialCode: Int = 0,
    @SerializedName("national_number")
    var nationalNumber: Long = 0,
    @SerializedName("verify_code")
    var verifyCode: String = "",
    @SerializedName("selected")
    var selected: String = "",
    @SerializedName("lack_profile_project")
    var lackProfileProject: String = ""
) : Serializable
