/*
 * Holds server and iso2 strings, and getObject builds a new JSONObject containing both on every
 * call.
 */
package com.belmerix.utils.mixpanel

import org.json.JSONObject

data class MixPanelUserData(
    var server: String = "",
    var iso2: String = ""
) {
    fun getObject(): JSONObject {
        return JSONObject().apply {
            put("伺服器", server)
            put("國家", iso2)
        }
    }
}
