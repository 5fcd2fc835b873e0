/*
 * Suspends while it collects connection-status values and hands each one to a collector.
 */
package com.belmerix.chatbotui_android.activity

class ConnectStatusObserver(private val dialog: EinsteinUIDialog){
    suspend fun observe() {
        dialog.viewModel.connectStatus.collect(ConnectStatusCollector(dialog))
    }
}
