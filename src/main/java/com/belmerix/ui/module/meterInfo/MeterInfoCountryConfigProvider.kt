/*
 * Returns the CountryConfig singleton each time it is invoked as a function.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.utils.CountryConfig

internal object MeterInfoCountryConfigProvider : () -> CountryConfig {
    override fun invoke(): CountryConfig {
        return CountryConfig.getInstance()
    }
}
