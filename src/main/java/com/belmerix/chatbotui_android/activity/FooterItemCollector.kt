/*
 * Stores each footer menu the view model emits on the dialog, then passes it with the
 * customer-service string resource back to the view model for formatting.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.chatbotui_android.R
import kotlinx.coroutines.flow.collectLatest

/**
 * 收集 footerItem，並將選單文字通知 ViewModel 生成 formatFooterItem
 */
internal class FooterItemCollector(private val dialog: EinsteinUIDialog) {

    suspend fun collect() {
        val viewModel = dialog.viewModel
        // collectLatest cancels handling of an older menu that is still suspended when a newer one
        // arrives.
        viewModel.footerItem.collectLatest { menu ->
            // 儲存原始選單資料
            dialog.footerItemMenu = menu
            // 透過 ViewModel 將選單與客服文字格式化
            val csString = dialog.resources.getString(R.string.footer_menu_customer_service)
            viewModel.formatFooterItem(menu, csString)
        }
    }
}
