/*
 * Opens the no-agents-available dialog for each true value it receives and ignores false.
 */
package com.belmerix.chatbotui_android.activity

import kotlinx.coroutines.flow.FlowCollector

class NoAgentsCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value == true) {
            dialog.showNoAgentsAvailableDialog()
        }
    }
}
