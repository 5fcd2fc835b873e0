/*
 * Two fragment helpers: one runs a block with the host activity only while it is neither finishing
 * nor destroyed, and the other shows a dialog tagged with its class's simple name, logging any
 * exception from show instead of throwing.
 */
package com.belmerix.chatbotui_android.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belmerix.chatbotui_android.utils.EUILogger

fun Fragment.checkLifecycleAndActivity(block: (FragmentActivity) -> Unit) {
    lifecycle.let {
        // requireActivity throws when the fragment is detached, so this check does not cover that
        // case.
        requireActivity().apply {
            if (!isFinishing && !isDestroyed) {
                block(this)
            }
        }
    }
}

fun DialogFragment.showAsSimpleName(fragmentManager: FragmentManager) {
    try {
        val simpleNameOfDialogFragment = this.javaClass.simpleName
        show(fragmentManager, simpleNameOfDialogFragment)
    } catch (e: Exception) {
        EUILogger.sendLog("showAsSimpleName", "showAsSimpleName: $e")
    }
}
