/*
 * Consumes one back press by disabling itself before re-dispatching, so the press goes to the next
 * handler instead of back into this callback.
 */
package com.belmerix.ui.module.glucoseResultInformation

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

class BackPressCallback(private val dispatcher: OnBackPressedDispatcher) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        isEnabled = false
        dispatcher.onBackPressed()
    }
}
