/*
 * Carries the guardian's name, phone code and number, relationship and file name under snake_case
 * JSON keys for Gson. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.belmerix.ui.module.universalVerifyCode.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GuardianInfo(
    @SerializedName("guardian_name")
    var guardianName: String = "",
    @SerializedName("guardian_phone_code")
    var guardianPhoneCode: String = "",
    @SerializedName("guardian_phone_number")
    var guardianPhoneNumber: String = "",
    @SerializedName("guardian_ship")
    var guardianShip: String = "",
    @SerializedName("guardian_filename")
    var guardianFilename: String = "",
) : Serializable
