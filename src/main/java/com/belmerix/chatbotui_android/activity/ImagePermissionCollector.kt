/*
 * Acts as a flow collector that starts the dialog's image permission request for each true value
 * and ignores false ones.
 */
package com.belmerix.chatbotui_android.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集圖片權限請求指令，觸發權限申請流程
 */
internal class ImagePermissionCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) dialog.requestImagePermission()
    }
}
