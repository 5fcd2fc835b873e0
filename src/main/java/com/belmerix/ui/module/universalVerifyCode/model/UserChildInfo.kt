/*
 * Holds the child user's name, dial code, verify code, birthday text and gender under Gson JSON
 * keys, and every field defaults to an empty string.
 */
package com.belmerix.ui.module.universalVerifyCode.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserChildInfo(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("dial_code")
    var dialCode: String = "",
    @SerializedName("verify_code")
    var verifyCode: String = "",
    @SerializedName("birthday_text")
    var birthdayText: String = "",
    @SerializedName("gender")
    var gender: String = "",
) : Serializable
