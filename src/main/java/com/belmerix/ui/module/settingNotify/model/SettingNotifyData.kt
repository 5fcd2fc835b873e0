/*
 * Holds one notification setting row: a title, a tip, an integer type and an on/off status.
 */
package com.belmerix.ui.module.settingNotify.model

data class SettingNotifyData(
    var title: String = "",
    var tip: String = "",
    var type: Int = 0,
    var status: Boolean = false
)
