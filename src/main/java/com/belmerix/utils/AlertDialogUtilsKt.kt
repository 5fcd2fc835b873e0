/*
 * Gives Java callers these extension versions of the full-screen-width dialog helpers under the
 * class name AlertDialogUtilsKt.
 */
@file:JvmName("AlertDialogUtilsKt")

package com.belmerix.utils

import android.app.Activity
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

// AlertDialog 將寬度設定為螢幕寬度的useage:
// builder.showWithScreenWidth(activity)
fun AlertDialog.Builder.showWithScreenWidth(activity: Activity) {
    val width = ScreenUtils.getScreenWidth(activity)
    val alertDialog = this.create()
    alertDialog.show()
    alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun AlertDialog.showWithScreenWidth(activity: Activity) {
    val width = ScreenUtils.getScreenWidth(activity)
    // Calling create() on the existing dialog builds its content before show() and the width
    // change.
    this.create()
    this.show()
    this.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
