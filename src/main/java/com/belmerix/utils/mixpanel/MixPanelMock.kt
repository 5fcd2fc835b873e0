/*
 * Implements IMixPanelHelper with every method left empty, so calls through the interface run but
 * send, map, set or reset nothing.
 */
package com.belmerix.utils.mixpanel

class MixPanelMock: IMixPanelHelper {
    override fun init() {
    }

    override fun trigger(event: MixPanelHelper.MixPanelEvent) {
    }

    override fun triggerCS(event: MixPanelHelper.MixPanelEvent, source: String) {
    }

    override fun triggerAD(event: MixPanelHelper.MixPanelEvent, adIndex: Int) {
    }

    override fun mappingDistinctId() {
    }

    override fun setUserProperties() {
    }

    override fun reset() {
    }
}
