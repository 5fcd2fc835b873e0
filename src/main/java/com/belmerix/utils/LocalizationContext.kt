/*
 * Wraps a Context so that every resource lookup runs under one fixed locale, which is Locale.CHINA
 * unless another locale is passed.
 */
package com.belmerix.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import java.util.Locale

class LocalizationContext(base: Context, private val defaultLocale: Locale = Locale.CHINA) :
    ContextWrapper(base) {

    @Suppress("DEPRECATION")
    override fun getResources(): Resources {
        // Works on a copy of the base configuration, so the wrapped context's own resources keep
        // their locale. A new Resources object is built on each call, sharing the base assets and
        // display metrics.
        val configuration: Configuration = Configuration(super.getResources().configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocales(LocaleList(defaultLocale))
        } else {
            configuration.setLocale((defaultLocale))
        }
        val displayMetrics = super.getResources().displayMetrics
        return Resources(assets, displayMetrics, configuration)
    }

}
