/*
 * Wraps the SDK's ChatFooterMenu so callers get item texts in menu order and can pick one by
 * position for EinsteinClient.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.salesforce.android.chat.core.model.ChatFooterMenu

data class FooterMenu(
    var isActive: Boolean = true,
    var menu: ChatFooterMenu
) {
    fun getOption(): List<String> {
        return menu.menuItems.map { it.text }
    }

    /**
     * The index must be within menuItems, or the lookup throws before the client is called.
     */
    fun selectMenuItem(index: Int) {
        EinsteinClient.selectFooterMenu(index, menu.menuItems[index])
    }
}
