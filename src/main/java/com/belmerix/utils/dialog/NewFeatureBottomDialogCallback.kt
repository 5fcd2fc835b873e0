/*
 * Host activity hook that receives the new-feature dialog's chosen intent target.
 */
package com.belmerix.utils.dialog

import com.belmerix.utils.NewFeatureIntentTarget

interface NewFeatureBottomDialogCallback {
    fun onNewFeatureBottomDialogDismiss(intentTarget: NewFeatureIntentTarget)
}
