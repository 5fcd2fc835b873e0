package com.belmerix.gp920beta.utilities

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Helper to apply system bar insets as margins.
 */
object WindowInsetsHelper {

    /**
     * Applies top and bottom system-bar insets as margins on the given view (API 35 and above only).
     * Views whose layout parameters are not [ViewGroup.MarginLayoutParams] are left unchanged.
     */
    fun applySystemBarInsetsAsMargin(view: View) {
        // Below API 35 no listener is installed, so layout margins stay as declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                (v.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = insets.top
                    bottomMargin = insets.bottom
                }?.let { v.layoutParams = it }
                // Consuming the insets stops them reaching child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }
}
