/*
 * Dismisses the leave-chatroom two-button dialog when called as a no-argument callback.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.chatbotui_android.dialog.BaseTwoButtonDialog

class LeaveChatroomDismissAction(
    private val dialog: BaseTwoButtonDialog
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
