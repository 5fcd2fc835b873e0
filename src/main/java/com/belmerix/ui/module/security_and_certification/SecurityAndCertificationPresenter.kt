/*
 * Maps the configured country to view changes. Taiwan or HK shows the TFDA group, and HR, BA, CZ
 * or IT hides the CE group. The two checks are independent, so one country could trigger both
 * calls or neither.
 */
package com.belmerix.ui.module.security_and_certification

import com.belmerix.utils.CountryConfig

class SecurityAndCertificationPresenter(
    private val view: SecurityAndCertificationContract.View,
    private val countryConfig: CountryConfig
) : SecurityAndCertificationContract.Presenter {

    override fun checkCountryShowOrGoneView() {
        if (needShowTFDAViewCountry()) {
            view.showTFDAView()
        }
        if (needGoneCEViewCountry()) {
            view.goneCEView()
        }
    }

    private fun needShowTFDAViewCountry(): Boolean {
        return (countryConfig.isTaiwan || (countryConfig.iso2 == "HK") )
    }

    private fun needGoneCEViewCountry(): Boolean {
        // Matches iso2 exactly and case-sensitively, so "hr" would not hide the group.
        return ((countryConfig.iso2 == "HR") || (countryConfig.iso2 == "BA") || (countryConfig.iso2 == "CZ") || (countryConfig.iso2 == "IT"))
    }
}
