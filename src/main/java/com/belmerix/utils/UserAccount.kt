/*
 * Gson fills this token response by reflection, which can set even the val fields; SerializedName
 * maps the snake_case keys, while point and key match by name.
 */
package com.belmerix.utils

import com.google.gson.annotations.SerializedName

class UserAccount {
    @SerializedName("access_token")
    val accessToken: String = ""

    @SerializedName("token_type")
    val tokenType: String = ""

    @SerializedName("refresh_token")
    val refreshToken: String = ""

    @SerializedName("expires_in")
    var expiresIn: Int = 0
        private set
    var point: Int = 0
        private set
    val key: String = ""
}
