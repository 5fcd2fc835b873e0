/*
 * Returns the MixPanelHelper singleton each time it is invoked as a function.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.utils.mixpanel.MixPanelHelper

internal object MeterPairMixpanelProvider : () -> MixPanelHelper {
    override fun invoke(): MixPanelHelper {
        return MixPanelHelper.getInstance()
    }
}
