/*
 * Shows or hides the add-footer button on each emission: true makes it visible, and false sets it
 * to GONE, which also removes it from layout.
 */
package com.belmerix.chatbotui_android.activity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class FooterEnableCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        dialog.bindBottomBtnLeft.btnIncludeAddFooter.visibility = when (value) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
