/*
 * Accepts the stored device list and does nothing with it.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.gp920beta.models.MeterInfo

internal object MeterPairPresenterDbDevicesCallback : (List<MeterInfo>) -> Unit {
    override fun invoke(dbDevices: List<MeterInfo>) {
        // noop
    }
}
