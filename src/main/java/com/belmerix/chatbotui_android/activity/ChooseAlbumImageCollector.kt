/*
 * Collects the view model's album-choice flow and opens the dialog's image chooser only when an
 * emitted value is true.
 */
package com.belmerix.chatbotui_android.activity

/**
 * 收集選取相簿圖片指令，觸發選圖
 */
internal class ChooseAlbumImageCollector(private val dialog: EinsteinUIDialog) {

    suspend fun collect() {
        val viewModel = dialog.viewModel
        viewModel.chooseAlbumImage.collect { action ->
            if (action) dialog.chooseImage()
        }
    }
}
