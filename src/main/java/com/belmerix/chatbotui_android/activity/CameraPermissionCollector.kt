/*
 * Asks the dialog to request camera permission whenever true is emitted and ignores false values.
 */
package com.belmerix.chatbotui_android.activity

import kotlinx.coroutines.flow.FlowCollector

class CameraPermissionCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value == true) {

            dialog.requestCameraPermission()
        }
    }
}
