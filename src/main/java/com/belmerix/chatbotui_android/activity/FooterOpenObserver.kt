/*
 * Suspends while it collects footer-open states and passes each one to a collector.
 */
package com.belmerix.chatbotui_android.activity

class FooterOpenObserver(private val dialog: EinsteinUIDialog){
    suspend fun observe() {
        dialog.viewModel.footerOpen.collect(FooterOpenCollector(dialog))
    }
}
