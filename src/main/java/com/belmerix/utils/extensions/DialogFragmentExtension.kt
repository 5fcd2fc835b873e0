package com.belmerix.utils.extensions

import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog tagged with its class's simple name. A failure (e.g. state already saved) is
 * logged instead of crashing.
 */
fun DialogFragment.showAsSimpleName(fragmentManager: FragmentManager) {
    val tag = this.javaClass.simpleName
    try {
        show(fragmentManager, tag)
    } catch (e: Exception) {
        Log.d("showAsSimpleName", "show $tag failed: $e")
    }
}
