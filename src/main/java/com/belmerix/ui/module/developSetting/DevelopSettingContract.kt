/*
 * Links the screen's callbacks to the presenter's config reads and writes; getConfig answers
 * through onGetConfig, and checkOpenSettingPag through showEditPasswordDialog.
 */
package com.belmerix.ui.module.developSetting

interface DevelopSettingContract{
    interface View{
        fun onGetConfig(newConfigList: MutableList<Pair<String, String>>)
        fun showEditPasswordDialog()
    }

    interface Presenter{
        fun changeConfig(config: String, value: String)
        fun getConfig(configSettingList: MutableList<Pair<String,String>>)
        fun checkOpenSettingPag(config: String, value: String)
    }
}
