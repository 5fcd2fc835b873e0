package com.belmerix.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Marks screens that show personal data as secure (no screenshots, hidden in recents).
 */
object InformationSecurityUtils {

    fun setWindowManagerFlagSecure(activity: Activity?) {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    fun clearWindowManagerFlagSecure(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
