/*
 * Reads the stored font size string from the configuration service, using the font section and
 * size keys from resources with "1" as the default. It then hands that string synchronously to the
 * view's onGetFontSizeConfig.
 */
package com.belmerix.ui.module.fontSize

import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.ui.resource.ResourceService

class FontSizePresenter(
    private val view: FontSizeContract.View,
    private val resourceService: ResourceService,
    private val configurationService: ConfigurationService
) : FontSizeContract.Presenter {

    override fun getFontSizeConfig() {
        val fontSize = configurationService
            .getConfig(
                resourceService.getString(R.string.config_section_font),
                resourceService.getString(R.string.config_font_size),
                "1"
            )
        view.onGetFontSizeConfig(fontSize)
    }
}
