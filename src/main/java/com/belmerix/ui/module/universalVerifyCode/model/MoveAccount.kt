/*
 * Request body for moving an account to a new phone number, with Gson JSON keys. Unlike the other
 * models, it is not Serializable.
 */
package com.belmerix.ui.module.universalVerifyCode.model

import com.google.gson.annotations.SerializedName

data class MoveAccount(
    @SerializedName("account")
    var account: String = "",
    @SerializedName("app_version")
    var appVersion: String = "",
    @SerializedName("new_phone_number")
    var newPhoneNumber: String = "",
    @SerializedName("os_version")
    var osVersion: String = "",
    @SerializedName("uuid")
    var uuid: String = ""
)
