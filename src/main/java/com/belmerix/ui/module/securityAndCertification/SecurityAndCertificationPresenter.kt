/*
 * Decides which certification groups the screen shows. checkCountryShowOrGoneView reads the
 * injected CountryConfig: Taiwan or HK shows the FDA group, and HR, BA, CZ or IT hide the CE
 * group. Other countries leave both groups as the layout defines them. checkCountryShowICP uses
 * the build check instead and always calls exactly one of showICPView or goneICPView.
 */
package com.belmerix.ui.module.securityAndCertification

import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig

class SecurityAndCertificationPresenter(
    private var view: SecurityAndCertificationContract.View,
    private var countryConfig: CountryConfig
) : SecurityAndCertificationContract.Presenter {
    override fun checkCountryShowOrGoneView() {
        if (needShowTFDAViewCountry()) {
            view.showTFDAView()
        }
        // Checked independently of the FDA condition, so one call can change either group, both or
        // neither.
        if (needGoneCEViewCountry()) {
            view.goneCEView()
        }
    }

    override fun checkCountryShowICP() {
        if (BuildConfigUtils.isChina()) {
            view.showICPView()
        } else {
            view.goneICPView()
        }
    }

    private fun needShowTFDAViewCountry(): Boolean {
        // iso2 is compared case-sensitively with upper-case codes, so a value such as "hk" does
        // not match.
        return (countryConfig.isTaiwan || countryConfig.iso2 == "HK")
    }

    private fun needGoneCEViewCountry(): Boolean {
        return (
            countryConfig.iso2 == "HR" ||
                countryConfig.iso2 == "BA" ||
                countryConfig.iso2 == "CZ" ||
                countryConfig.iso2 == "IT"
            )
    }
}
