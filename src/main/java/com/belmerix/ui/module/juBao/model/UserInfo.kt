/*
 * Holds the account, device, app and contact fields that Gson maps to and from snake_case JSON
 * keys through each @SerializedName, plus a nested list of meter entries. Every property has a
 * default, so Kotlin generates a no-argument constructor, and keys missing from parsed JSON keep
 * those defaults.
 */
package com.belmerix.ui.module.juBao.model

import com.google.gson.annotations.SerializedName

/**
 * Only email, oldAccount and newAccount are nullable. The other strings default to "", meter
 * defaults to an empty list and contactMe defaults to false.
 */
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
    val email: String? = "",

    @SerializedName("old_account")
    val oldAccount: String? = "",

    @SerializedName("new_account")
    val newAccount: String? = "",

    @SerializedName("utc_time")
    val utcTime: String = "",

    @SerializedName("base_url")
    val baseUrl: String = "",

    @SerializedName("country_name")
    val countryName: String = "",

    @SerializedName("platform")
    val platform: String = "",

    @SerializedName("function_module")
    val functionModule: String = "",

    ) {

    /**
     * Describes one entry in the meter list. The serial is non-null, while the model and firmware
     * version may be null.
     */
    data class Meter(

        @SerializedName("meter_sn")
        val meterSn: String = "",

        @SerializedName("meter_model")
        val meterModel: String? = "",

        @SerializedName("firmware_version")
        val firmwareVersion: String? = "",
    )
}
