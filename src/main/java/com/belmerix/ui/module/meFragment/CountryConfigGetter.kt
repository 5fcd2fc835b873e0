/*
 * Wraps CountryConfig.getInstance() as a function value; being private, it is visible only inside
 * this file.
 */
package com.belmerix.ui.module.meFragment

import com.belmerix.utils.CountryConfig

private object CountryConfigGetter : () -> CountryConfig {
    override fun invoke(): CountryConfig = CountryConfig.getInstance()
}
