/*
 * Maps the device's default locale to the short language codes sent to a WebView.
 * getWebViewLanguage takes the full BCP 47 tag from getLanguageTag and matches it against the
 * constant tags below. Each call also appends a WebView entry through Logger.appendLog, so it
 * writes to a log file. isZhLanguage is a separate check on the bare language code.
 */
package com.belmerix.utils

import java.util.Locale

object LanguageUtils {
    /**
     * Each constant is compared for exact, case-sensitive equality with the whole tag. A tag with
     * another region or an extra subtag, such as "es-MX", does not match and ends in the "en"
     * fallback.
     */
    private const val LANGUAGE_SPANISH = "es-ES"
    private const val LANGUAGE_BS_LATN_BA = "bs-Latn-BA"
    private const val LANGUAGE_SR_LATN_BA = "sr-Latn-BA"
    private const val LANGUAGE_ZH_HANS = "zh-Hans"
    private const val LANGUAGE_ZH_HANS_CN = "zh-Hans-CN"
    private const val LANGUAGE_ZH_HANS_HK = "zh-Hans-HK"
    private const val LANGUAGE_ZH_HANS_MO = "zh-Hans-MO"
    private const val LANGUAGE_ZH_HANT = "zh-Hant"
    private const val LANGUAGE_ZH_HANT_TW = "zh-Hant-TW"
    private const val LANGUAGE_ZH_HANT_HK = "zh-Hant-HK"
    private const val LANGUAGE_ZH_CN = "zh-CN"
    private const val LANGUAGE_ZH_TW = "zh-TW"
    private const val LANGUAGE_RU_RU = "ru-RU"
    private const val LANGUAGE_BE_BY = "be-BY"
    private const val LANGUAGE_CS_CZ = "cs-CZ"
    private const val LANGUAGE_AR_EG = "ar-EG"
    private const val LANGUAGE_EN_US = "en-US"
    private const val LANGUAGE_ID_ID = "id-ID"
    private const val LANGUAGE_IT_IT = "it-IT"
    private const val LANGUAGE_PT_PT = "pt-PT"
    private const val LANGUAGE_HR_HR = "hr-HR"
    private const val LANGUAGE_HU_HU = "hu-HU"
    private const val LANGUAGE_MS_MY = "ms-MY"
    private const val LANGUAGE_SL_SI = "sl-SI"

    @JvmStatic
    fun isZhLanguage(): Boolean {
        // Uses contains() on the language part alone, so it is true for every Chinese region and
        // script.
        return Locale.getDefault().language.contains("zh")
    }

    /**en-US / zh-TW**/
    fun getLanguageTag(): String {
        return Locale.getDefault().toLanguageTag()
    }

    fun getWebViewLanguage(): String {
        val languageTag = getLanguageTag()
        Logger.appendLog(LoggerType.WebView, "LanguageUtils", "LanguageTag = $languageTag")
        // Traditional and Simplified Chinese tags, with or without a script subtag, fold into two
        // values. For example, "zh-Hant-HK" gives "zh_hant" and "zh-CN" gives "zh_hans".
        return when (languageTag) {
            LANGUAGE_CS_CZ -> "cz"
            LANGUAGE_RU_RU -> "ru"
            LANGUAGE_BE_BY -> "be"
            LANGUAGE_AR_EG -> "ar"
            LANGUAGE_ZH_TW,
            LANGUAGE_ZH_HANT_TW,
            LANGUAGE_ZH_HANT_HK,
            LANGUAGE_ZH_HANT -> "zh_hant"
            LANGUAGE_ZH_CN,
            LANGUAGE_ZH_HANS_CN,
            LANGUAGE_ZH_HANS_HK,
            LANGUAGE_ZH_HANS_MO,
            LANGUAGE_ZH_HANS -> "zh_hans"
            LANGUAGE_ID_ID -> "id"
            LANGUAGE_IT_IT -> "it"
            LANGUAGE_PT_PT -> "pt"
            LANGUAGE_HR_HR -> "hr"
            LANGUAGE_HU_HU -> "hu"
            LANGUAGE_MS_MY -> "ms"
            LANGUAGE_SL_SI -> "sl"
            LANGUAGE_SPANISH -> "es"
            LANGUAGE_BS_LATN_BA -> "bs"
            LANGUAGE_SR_LATN_BA -> "sr"
            LANGUAGE_EN_US -> "en"
            else -> "en"
        }
    }
}
