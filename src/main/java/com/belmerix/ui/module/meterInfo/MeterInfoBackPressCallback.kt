package com.belmerix.ui.module.meterInfo

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/**
 * Starts enabled, so it takes the first back press and then steps aside.
 */
class MeterInfoBackPressCallback(
    private val dispatcher: OnBackPressedDispatcher
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Disable this callback so the dispatcher passes the back press on to the next callback.
        isEnabled = false
        // The callback is disabled before re-dispatching; while still enabled it would receive the
        // press again and loop.
        dispatcher.onBackPressed()
    }
}
