/*
 * Collects formatted footer items, keeps a mutable copy on the dialog, and passes that same stored
 * list to the dialog's footer setter.
 */
package com.belmerix.chatbotui_android.activity

/**
 * 收集 formatFooterItem，儲存並設定格式化後的頁尾選單清單
 */
internal class FormatFooterItemCollector(private val dialog: EinsteinUIDialog) {

    suspend fun collect() {
        val viewModel = dialog.viewModel
        viewModel.formatFooterItem.collect { formatItems ->
            dialog.formatFooterItem = formatItems.toMutableList()
            dialog.setFooterItem(dialog.formatFooterItem)
        }
    }
}
