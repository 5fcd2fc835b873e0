/*
 * Wraps MixPanelHelper.getInstance() as a function value visible only within this file.
 */
package com.belmerix.ui.module.meFragment

import com.belmerix.utils.mixpanel.MixPanelHelper

private object MixPanelHelperGetter : () -> MixPanelHelper {
    override fun invoke(): MixPanelHelper = MixPanelHelper.getInstance()
}
