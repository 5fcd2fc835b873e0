package com.belmerix.ui.module.myProfile

import com.belmerix.utils.CountryConfig

/**
 * Lazy initializer for the country configuration used by MyProfileActivity.
 * */

internal object CountryConfigProvider : () -> CountryConfig {
    /**
     * Returns the shared instance on every call; nothing is cached here.
     */
    override fun invoke(): CountryConfig {
        return CountryConfig.getInstance()
    }
}
