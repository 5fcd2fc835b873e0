/*
 * Reads the developer setting keys from string resources once at construction and pairs each with
 * a default value.
 */
package com.belmerix.utils

import android.content.res.Resources
import com.belmerix.R

class DevelopSettingConfig(resources: Resources) {

    val configClaimGlucose: String = resources.getString(R.string.config_setting_claim_glucose)

    val configKetones: String = resources.getString(R.string.config_setting_ketones)

    val configFontSize: String = resources.getString(R.string.config_setting_font_size)

    val configNewMemberCenterPoints: String =
        resources.getString(R.string.config_setting_newMemberCenterPoints)

    /**
     * Builds a new list on each call in a fixed order. Every default is the string "false", not a
     * Boolean.
     */
    fun getDevSettingList(): List<Pair<String, String>> = mutableListOf<Pair<String, String>>().apply {
        add(Pair(configClaimGlucose, "false"))
        add(Pair(configKetones, "false"))
        add(Pair(configFontSize, "false"))
        add(Pair(configNewMemberCenterPoints, "false"))
    }
}
