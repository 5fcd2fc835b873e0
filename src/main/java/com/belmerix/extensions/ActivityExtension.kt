/*
 * Applies the push-right animation pair, using the per-activity close override on API 34+ and the
 * pending-transition call on older versions.
 */
package com.belmerix.extensions

import android.app.Activity
import android.os.Build
import com.belmerix.R

fun Activity.transitionRightInRightOut() {
    // Both branches pass anim_push_right_out in the enter slot and anim_push_right_in in the exit
    // slot.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            R.anim.anim_push_right_out,
            R.anim.anim_push_right_in
        )
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }
}
