package com.belmerix.widget

import android.view.View

/**
 * Runs action after every layout pass, since the listener is never removed.
 */
fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        action(view)
    }
}
