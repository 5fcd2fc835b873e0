/*
 * Holds a JSON response parsed by Gson through its SerializedName keys: a result string and
 * errMsg, plus a nested data object carrying a url and its signed form fields.
 */
package com.belmerix.ui.module.juBao.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * leaving absent keys as empty strings or empty nested objects.
 */
data class HostInfo(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("result")
    val result: String = ""
) {
    data class Data(
        @SerializedName("fields")
        val fields: Fields = Fields(),
        @SerializedName("url")
        val url: String = ""
    ) {
        /**
         * Its keys share names with the form fields of an S3 POST upload to the url.
         */
        data class Fields(
            @SerializedName("key")
            val key: String = "",
            @SerializedName("policy")
            val policy: String = "",
            @SerializedName("x-amz-algorithm")
            val xAmzAlgorithm: String = "",
            @SerializedName("x-amz-credential")
            val xAmzCredential: String = "",
            @SerializedName("x-amz-date")
            val xAmzDate: String = "",
            @SerializedName("x-amz-security-token")
            val xAmzSecurityToken: String = "",
            @SerializedName("x-amz-signature")
            val xAmzSignature: String = ""
        )
    }
}
