/*
 * Holds a user-info record for Gson, whose SerializedName keys set the JSON names, so description
 * is written as feedback_content. Every field has a default, so callers can fill in only some of
 * them. email and the account fields default to empty strings but may still be null.
 */
package com.belmerix.ui.module.juBao.model

import com.belmerix.utils.emun.FunctionModuleType
import com.google.gson.annotations.SerializedName

data class BeforeZipUserInfoData(
    @SerializedName("feedback_content")
    val description: String = "",

    @SerializedName("email")
    val email: String? = "",

    @SerializedName("old_account")
    val oldAccount: String? = "",

    @SerializedName("new_account")
    val newAccount: String? = "",

    @SerializedName("function_module")
    val functionModule: FunctionModuleType = FunctionModuleType.FEEDBACK,

    @SerializedName("contactMe")
    val contactMe: Boolean = false,

    @SerializedName("utc_time")
    val utcTime: String = "",

    @SerializedName("base_url")
    val baseUrl: String = "",

    @SerializedName("country_name")
    val countryName: String = "",

    @SerializedName("platform")
    val platform: String = ""

)
