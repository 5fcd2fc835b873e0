/*
 * Chooses localized GIF raw resources based on the device's default locale.
 */
package com.belmerix.utils

import com.belmerix.R
import java.util.Locale

object GIFTransnationalUtils {

    /**
     * Among Chinese locales, only the exact tag "zh-Hant-TW" gets the tw GIF; any other Chinese
     * tag, such as "zh-TW" without a script, gets the cn one. All other languages get English.
     */
    fun getPairPermissionTeachGif(): Int {
        return when(Locale.getDefault().language) {
            "zh" -> {
                when (Locale.getDefault().toLanguageTag()) {
                    "zh-Hant-TW" -> R.raw.gif_tw_pair_permission
                    else -> R.raw.gif_cn_pair_permission
                }
            }
            else -> {
                R.raw.gif_en_pair_permission
            }
        }
    }

    /**
     * The tw GIF is returned when LanguageUtils.isZhLanguage() is true; otherwise the English one.
     */
    fun getNewFeatureCareCenter(): Int {
        return if (LanguageUtils.isZhLanguage())
            R.raw.gif_tw_new_feature_care_center
        else
            R.raw.gif_en_new_feature_care_center
    }
}
