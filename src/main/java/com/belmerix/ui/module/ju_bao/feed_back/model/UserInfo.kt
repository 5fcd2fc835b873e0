/*
 * Holds the user, device and meter details sent with feedback, converted to and from JSON by Gson;
 * each @SerializedName ties a property to its snake_case JSON key. Every property has a default,
 * so a new instance starts empty.
 */
package com.belmerix.ui.module.ju_bao.feed_back.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("os_version")
    val osVersion: String = "",
    @SerializedName("device_name")
    val deviceName: String = "",
    @SerializedName("app_version")
    val appVersion: String = "",
    @SerializedName("meter")
    val meter: List<Meter> = emptyList(),
    @SerializedName("description")
    val description: String = "",
    @SerializedName("area_code")
    val areaCode: String = "",
    @SerializedName("account")
    val account: String = "",
    @SerializedName("phone_area_code")
    val phoneAreaCode: String = "",
    @SerializedName("contact_me")
    val contactMe: Boolean = false,
    @SerializedName("email")
    val email: String = ""
) {
    /**
     * Model and firmware version are typed nullable, so readers must handle null there even though
     * both default to an empty string.
     */
    data class Meter(
        @SerializedName("meter_sn")
        val meterSn: String = "",
        @SerializedName("meter_model")
        val meterModel: String? = "",
        @SerializedName("firmware_version")
        val firmwareVersion: String? = ""
    )
}
