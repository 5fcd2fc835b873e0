/*
 * Returns the CountryConfig singleton each time it is invoked as a function.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.utils.CountryConfig

internal object MeterPairCountryConfigProvider : () -> CountryConfig {
    override fun invoke(): CountryConfig {
        return CountryConfig.getInstance()
    }
}
