/*
 * Returns the context the app should use, forcing Chinese (China) resources in builds where
 * BuildConfig.IS_CHINA is set.
 */
package com.belmerix.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import com.belmerix.BuildConfig

import java.util.Locale

object LocalizationUtility {

    fun applyLocalizationContext(baseContext: Context): Context {
        var resultContext: Context = baseContext
        val defaultLocale: Locale = if (BuildConfig.IS_CHINA) {
            Locale.CHINA
        } else {
            Locale.getDefault()
        }

        // Compares locale strings while ignoring case. Outside IS_CHINA builds the target is the
        // default itself, so the base context comes back unchanged. In IS_CHINA builds, a default
        // of en_US differs from zh_CN and triggers the wrap.
        if (!Locale.getDefault().toString().equals(defaultLocale.toString(), true)) {
            val localizationContext = LocalizationContext(baseContext)
            val configuration: Configuration = localizationContext.resources.configuration

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                configuration.setLocale(defaultLocale)
                val localeList = LocaleList(defaultLocale)
                // This also changes the process-wide default locale list, not only this context.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)

                resultContext = localizationContext.createConfigurationContext(configuration)
            } else {
                configuration.setLocale((defaultLocale))
                resultContext = localizationContext.createConfigurationContext(configuration)
            }
        }

        return resultContext
    }
}
