/*
 * Holds per-region minimum versions parsed from JSON under the keys tw, ms and else, and decides
 * whether a version must be updated. enforceUpdate looks up the region's minimum, checks that both
 * strings have four numeric parts, and compares them part by part.
 */
package com.belmerix.gp920beta.networks.callbacks.version.model

import android.util.Log
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.google.gson.annotations.SerializedName

data class NationalVersionCountryData(
    val tw: NationalVersionData,
    val ms: NationalVersionData,
    @SerializedName("else") var elseCountry: NationalVersionData
){
    fun enforceUpdate(country: String, version: String): Boolean {
        val regex = Regex("""\d+\.\d+\.\d+\.\d+""")
        val miniVersion = getMiniVersionByCountry(country)
        Log.d("TAG", "enforceUpdate: miniVersion = $miniVersion")
        if (!regex.matches(miniVersion)) {
            return false
        } else if (!regex.matches(version)) {
            return false
        }

        // e.g. 1.0.0.32 
        val jsonMiniVersion = miniVersion.split(".")
        // e.g. 0.1.0.31 
        val currentVersion = version.split(".")
        Logger.appendLog(LoggerType.API, "NationalVersionCountryData", "json miniVersion = $jsonMiniVersion" )
        Logger.appendLog(LoggerType.API, "NationalVersionCountryData", "user currentVersion = $currentVersion" )

        // The first differing component decides the result
        repeat(jsonMiniVersion.count()) {
            if (jsonMiniVersion[it].toInt() > currentVersion[it].toInt()) {
                return true
            } else if (jsonMiniVersion[it].toInt() < currentVersion[it].toInt()) {
                return false
            }
        }
        return false
    }

    private fun getMiniVersionByCountry(country: String): String {
        Log.d("TAG", "getMiniVersionByCountry: country  = $country")
        // Only "TW" and "MY" have their own entries, and every other code uses elseCountry.
        return when (country) {
            "TW" -> tw.miniVersion
            "MY" -> ms.miniVersion
            else -> elseCountry.miniVersion
        }
    }
}
