/*
 * Shows the over-size upload failure toast each time true is emitted. False values give no
 * feedback.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.chatbotui_android.R
import kotlinx.coroutines.flow.FlowCollector

class ImageSizeToastCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value == true) {
            dialog.showToast(R.string.upload_fail_file_over_size)
        }
    }
}
