/*
 * Collects the view model's camera-capture flow, launching the dialog's camera content launcher
 * with each emitted Uri.
 */
package com.belmerix.chatbotui_android.activity

/**
 * 收集相機拍攝指令，以收到的 Uri 啟動拍照
 */
internal class CameraCaptureCollector(private val dialog: EinsteinUIDialog) {

    suspend fun collect() {
        val viewModel = dialog.viewModel
        viewModel.launchCameraCapture.collect { uri ->
            dialog.getCameraContentLauncher.launch(uri)
        }
    }
}
