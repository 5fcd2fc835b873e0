/*
 * Builds a JSON object from the app and user identifiers held here and returns its text passed
 * through Md5Base64.getBase64URLSafe, for use by a care center web view.
 */
package com.belmerix.ui.module.careCenterWebView.model

import com.belmerix.gp920beta.authorization.Md5Base64
import org.json.JSONObject

data class WebViewAppInfoData(var countryIsoCode: String = "",
                              var appSource: String = "GP920",
                              var coginitoUid: String = "",
                              var account: String = "",
                              var userUid: String = "",
                              var countryCode: String = "",
                              var phoneNumber: String = "",
                              var deviceId: String = "") {
    /**
     * Each property is put under its own key, and empty defaults are written as empty strings
     * rather than left out. The coginitoUid property is written under the key cognitoUid, so a
     * change to either name must keep that mapping.
     */
    fun getAppInfoBase64(): String {
        val jsonInfo = JSONObject()
        jsonInfo.put("countryIsoCode", countryIsoCode)
        jsonInfo.put("appSource", appSource)
        jsonInfo.put("cognitoUid", coginitoUid)
        jsonInfo.put("account", account)
        jsonInfo.put("userUid", userUid)
        jsonInfo.put("countryCode", countryCode)
        jsonInfo.put("phoneNumber", phoneNumber)
        jsonInfo.put("deviceId", deviceId)
        return Md5Base64.getBase64URLSafe(jsonInfo.toString())
    }
}
