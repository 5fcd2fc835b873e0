/*
 * Closes the photo chooser bottom sheet when invoked as a no-argument callback.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.chatbotui_android.dialog.ChoosePhotoBottomSheetDialog

class ChoosePhotoDismissAction(
    private val dialog: ChoosePhotoBottomSheetDialog
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
