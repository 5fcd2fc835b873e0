package com.belmerix.utils.mixpanel

/**
 * Analytics calls the screens make; MixPanelHelper hands them to Mixpanel, MixPanelMock ignores them.
 */
interface IMixPanelHelper {
    fun init()
    fun trigger(event: MixPanelHelper.MixPanelEvent)
    fun triggerCS(event: MixPanelHelper.MixPanelEvent, source: String)
    fun triggerAD(event: MixPanelHelper.MixPanelEvent, adIndex: Int)
    fun mappingDistinctId()
    fun setUserProperties()
    fun reset()
}
