/*
 * Turns a raw privacy resource name into one the app can load. If no raw resource with that name
 * exists in the app package, it uses the privacy file name of the United States entry from
 * CountriesFetcher instead.
 */
package com.belmerix.utils

import androidx.core.content.res.ResourcesCompat
import com.belmerix.GP920Application
import com.belmerix.gp920beta.intlphoneinput.CountriesFetcher
import com.belmerix.gp920beta.intlphoneinput.Country

object CountryUtils {

    private val context: GP920Application by lazy { GP920Application.getInstance() }

    fun checkPrivacyFileIsExisted(privacyFileName: String) = run {
        // Resources.getIdentifier returns ID_NULL (0) when no resource of that name and type
        // exists.
        context.resources.getIdentifier(privacyFileName, "raw", context.packageName) != ResourcesCompat.ID_NULL
    }

    fun getUnitedStatesPrivacyName(): String {
        val countries = CountriesFetcher.getCountries(true)
        return countries[countries.indexOfName("United States")].privacyFileName
    }

    fun getPrivacyFileNameOrDefault(privacyFileName: String) =
        if (checkPrivacyFileIsExisted(privacyFileName)) privacyFileName else getUnitedStatesPrivacyName()
}
