/*
 * Builds the ordered list of about-app menu entries, each a MeAboutApp type constant with its
 * localized title. Which entries appear depends on the China build flag and the Taiwan country
 * config.
 */
package com.belmerix.utils

import android.content.res.Resources

import com.belmerix.R

object AboutAppInfoUtils {
    /* 取得關於app的資訊 */
    fun getAboutMeList(resource: Resources): MutableList<MeAboutApp> {
        val aboutMeList = mutableListOf<MeAboutApp>()
        val countryConfig = CountryConfig.getInstance()
        // China builds get separate privacy-policy and member-terms entries, while other builds
        // get one combined terms entry in their place.
        if (BuildConfigUtils.isChina()) {
            aboutMeList.add(MeAboutApp(MeAboutApp.PRIVACY_CONDITION, resource.getString(R.string.privacy_policy)))
            aboutMeList.add(MeAboutApp(MeAboutApp.MEMBER_CONDITION, resource.getString(R.string.member_terms)))
        } else aboutMeList.add(MeAboutApp(MeAboutApp.TERMS_CONDITIONS, resource.getString(R.string.terms_and_conditions_title)))
        aboutMeList.add(MeAboutApp(MeAboutApp.SECURITY_CERTIFICATION, resource.getString(R.string.security_and_certification_title)))
        // Only Taiwan gets the electronic-manual entry, and it sits between security and the
        // version entry.
        if (countryConfig.isTaiwan()) {
            aboutMeList.add(MeAboutApp(MeAboutApp.ELECTRONIC_MANUAL, resource.getString(R.string.electronic_manual_title)))
        }
        // The current-version entry is added last in every case, so it always ends the list.
        aboutMeList.add(MeAboutApp(MeAboutApp.CURRENT_VERSION, resource.getString(R.string.current_version)))
        return aboutMeList
    }
}
