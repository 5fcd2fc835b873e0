/*
 * Supplies the navigation action from the JuBao screen to the feedback screen as an argument-free
 * NavDirections, reached only through the companion.
 */
package com.belmerix.ui.module.ju_bao

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belmerix.R

class JuBaoFragmentDirections private constructor() {
    companion object {
        fun actionNavigationJuBaoFragmentToNavigationFeedbackFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_navigationJuBaoFragment_to_navigationFeedbackFragment)
        }
    }
}
