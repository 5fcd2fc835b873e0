/*
 * Forwards every connection status it receives to the dialog's status view, with no filtering or
 * deduplication here.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.chatbotui_android.enum_.ConnectStatus
import kotlinx.coroutines.flow.FlowCollector

class ConnectStatusCollector(private val dialog: EinsteinUIDialog) : FlowCollector<ConnectStatus> {
    override suspend fun emit(value: ConnectStatus) {
        dialog.showConnectStatusView(value)
    }
}
