/*
 * Decides whether the new-feature screen for an app version still needs showing, and supplies that
 * screen's content. One version entry is built when the object loads. It holds titles and texts
 * read from string resources, plus image names that end in a language code.
 * checkMatchVersionNeedShow finds an entry whose version contains the given version, then reads a
 * stored flag for that version and reports true only when the flag is not set. getShowContent then
 * returns the entry whose version is exactly equal to the one given.
 */
package com.belmerix.utils

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.model.NewFeatureVersionData
import com.belmerix.utils.model.VersionContent
import java.util.Locale

/**
 * Check new feature and content
 */
object NewFeatureVersionUtils {

    private val resourceService: ResourceService by lazy { GP920Application.getInstance().getResourceService() }
    private val configService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    fun getLanguage(): String {
        // Only the exact tag zh-Hant-TW yields "zh_tw". Every other locale, including other
        // Chinese tags, falls back to "en", and this suffix picks the image resource names.
        return if (Locale.getDefault().toLanguageTag().equals("zh-Hant-TW")) "zh_tw" else "en"
    }

    /**
     * New feature content for version 2.0.59.5
     */
    private val newFeatureData = NewFeatureVersionData(
        "2.0.59.5",
        VersionContent(
            listOf(
                resourceService.getString(R.string.new_feature_member_card_title_1_205905),
                resourceService.getString(R.string.new_feature_member_card_title_2_205905)
            ),
            listOf(
                resourceService.getString(R.string.new_feature_member_card_content_1_205905),
                resourceService.getString(R.string.new_feature_member_card_content_2_205905)
            ),
            listOf("img_newfeature_1_205905_${NewFeatureVersionUtils.getLanguage()}",
                "img_newfeature_2_205905_${NewFeatureVersionUtils.getLanguage()}"), NewFeatureIntentTarget.DEFAULT
        )
    )
    /**
     * Holds every version entry that the lookups search.
     */
    private val versionConfigList = mutableListOf<NewFeatureVersionData>(newFeatureData)


    fun checkMatchVersionNeedShow(nowVersion: String): Boolean {
        versionConfigList.forEach {
            if (it.version.contains(nowVersion)) {
                // The stored flag is negated, so the screen is shown only while no "true" is
                // stored for this version.
                return checkVersionConfig(nowVersion).not()
            }
        }
        return false
    }

    private fun checkVersionConfig(nowVersion: String): Boolean {
        // Reads the flag keyed by nowVersion in the new-feature section and falls back to "false"
        // when it is absent; toBoolean gives true only for "true", ignoring case.
        return configService.getConfig(
            resourceService.getString(R.string.config_section_new_feature),
            nowVersion,
            "false"
        ).toBoolean()
    }

    fun getShowContent(nowVersion: String): NewFeatureVersionData {
        // first throws NoSuchElementException when no entry's version equals nowVersion exactly.
        return versionConfigList.first { it.version == nowVersion }
    }
}
