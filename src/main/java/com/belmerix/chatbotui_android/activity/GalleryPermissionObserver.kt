/*
 * Sends each gallery permission request from the dialog's view model to an
 * ImagePermissionCollector.
 */
package com.belmerix.chatbotui_android.activity

class GalleryPermissionObserver(
    private val dialog: EinsteinUIDialog
) {

    /**
     * Suspends for as long as the collection runs, so callers run it inside a coroutine.
     */
    suspend fun observe() {
        dialog.viewModel.requestGalleryPermission.collect(ImagePermissionCollector(dialog))
    }
}
