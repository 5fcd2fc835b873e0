/*
 * Reads and writes string config values under one section name fixed at construction and reports
 * the results to the view.
 */
package com.belmerix.ui.module.developSetting

import com.belmerix.gp920beta.database.ConfigurationService

class DevelopSettingPresenter(
    private val view: DevelopSettingContract.View,
    private val configurationService: ConfigurationService,
    private val sectionSetting: String,
): DevelopSettingContract.Presenter {

    override fun changeConfig(config: String, value: String) {
        configurationService.setConfig(sectionSetting, config, value)
    }

    /**
     * Each pair's second value is the default for getConfig, so the view gets the stored value or
     * that default, in the input order.
     */
    override fun getConfig(configSettingList: MutableList<Pair<String,String>>) {
        val newConfigList = mutableListOf<Pair<String,String>>()
        for (i in configSettingList) {
            val config = configurationService.getConfig(sectionSetting, i.first, i.second)
            newConfigList.add(Pair(i.first,config))
        }
        view.onGetConfig(newConfigList)
    }

    override fun checkOpenSettingPag(config: String, value: String) {
        // A missing key reads as "false", so a first visit prompts; any stored value other than
        // exactly "true" prompts too.
        if (configurationService.getConfig(sectionSetting , config, "false") != "true") {
            view.showEditPasswordDialog()
        }
    }
}
