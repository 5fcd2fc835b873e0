/*
 * Suspends while it collects the view model's camera-permission flow, passing each value to a
 * collector.
 */
package com.belmerix.chatbotui_android.activity

class CameraPermissionObserver(private val dialog: EinsteinUIDialog){
    suspend fun observe() {
        dialog.viewModel.requestCameraPermission.collect(
            CameraPermissionCollector(
                dialog
            )
        )
    }
}
