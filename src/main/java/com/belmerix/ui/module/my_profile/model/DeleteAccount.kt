/*
 * Mutable holder for account-deletion fields, with Gson JSON key names and Java Serializable
 * support, where sendFile and source start with preset values.
 */
package com.belmerix.ui.module.my_profile.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeleteAccount(
    @SerializedName("email") var email: String = "",
    @SerializedName("reason") var reason: String = "",
    @SerializedName("sendFile") var sendFile: String = "0",
    @SerializedName("version") var version: String = "",
    @SerializedName("source") var source: String = "GP920"
) : Serializable {

    /**
     * Resets only email, reason and sendFile, so version and source keep their current values.
     */
    fun clearAll() {
        email = ""
        reason = ""
        sendFile = ""
    }
}
