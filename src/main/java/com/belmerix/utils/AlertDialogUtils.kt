/*
 * Shows an AlertDialog stretched to the full screen width, with its height wrapping the content.
 * One overload builds the dialog from a Builder and the other takes a ready dialog.
 */
package com.belmerix.utils

import android.app.Activity
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

object AlertDialogUtils {
    fun showWithScreenWidth(activity: Activity, builder: AlertDialog.Builder) {
        val width = ScreenUtils.getScreenWidth(activity)
        val alertDialog = builder.create()
        alertDialog.show()
        // The layout is set after show(), once the dialog's window exists; window is nullable, so
        // a missing window skips the resize.
        alertDialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun showWithScreenWidth(activity: Activity, alertDialog: AlertDialog) {
        val width = ScreenUtils.getScreenWidth(activity)
        alertDialog.show()
        alertDialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
