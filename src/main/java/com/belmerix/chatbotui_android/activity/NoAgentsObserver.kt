/*
 * Suspends while it collects the no-agents flow, passing each value to a collector.
 */
package com.belmerix.chatbotui_android.activity

class NoAgentsObserver(private val dialog: EinsteinUIDialog){
    suspend fun observe() {
        dialog.viewModel.showNoAgentsAvailable.collect(
            NoAgentsCollector(
                dialog
            )
        )
    }
}
