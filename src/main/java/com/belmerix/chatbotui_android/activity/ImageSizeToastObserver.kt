/*
 * Suspends while it collects the image-over-size flow, handing each value to the toast collector.
 */
package com.belmerix.chatbotui_android.activity

class ImageSizeToastObserver(private val dialog: EinsteinUIDialog){
    suspend fun observe() {
        dialog.viewModel.showToastImageOverSize.collect(
            ImageSizeToastCollector(
                dialog
            )
        )
    }
}
