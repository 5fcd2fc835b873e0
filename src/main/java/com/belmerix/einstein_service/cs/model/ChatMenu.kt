/*
 * Holds a chat menu's options, active flag and time. Selecting an item passes the index and this
 * whole menu to EinsteinClient.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import java.util.Date

data class ChatMenu(
    var isActive: Boolean = true,
    var menuList: List<String> = emptyList(),
    var timestamp: Date
) {
    /**
     * The index is not checked against menuList here.
     */
    fun selectMenuItem(index: Int) {
        EinsteinClient.selectMenu(index, this)
    }
}
