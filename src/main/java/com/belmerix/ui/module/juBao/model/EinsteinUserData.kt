/*
 * Holds contact and case fields; questionCategory and appType keep fixed defaults unless
 * overridden.
 */
package com.belmerix.ui.module.juBao.model

data class EinsteinUserData(
    val caseName: String = "",
    val mobile: String = "",
    val email: String = "",
    val countryCode: String = "",
    val questionCategory: String = "APP使用諮詢",
    val appType: String = "920"
)
