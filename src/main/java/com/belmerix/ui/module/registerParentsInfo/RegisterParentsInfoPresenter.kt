/*
 * Checks a phone number for a given region using PhoneNumberUtil; the view is held but never
 * called.
 */
package com.belmerix.ui.module.registerParentsInfo

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class RegisterParentsInfoPresenter(
        private val view: RegisterParentsInfoContract.View,
        private val phoneNumberUtil: PhoneNumberUtil
) : RegisterParentsInfoContract.Presenter {

    override fun checkPhone(country: String, phone: String): Boolean {
        var isPhoneLegal = false
        // Unparseable input throws NumberParseException here, which is treated as not legal.
        val number = try {
            phoneNumberUtil.parse(phone, country)
        } catch (e: NumberParseException) {
            return false
        }
        // Only "CN" with exactly 11 raw characters passes, so an 11-digit CN number is legal,
        // while any other region returns false even when it parses.
        if (country == "CN" && phone.length == 11 && number != null)
            isPhoneLegal = true
        return isPhoneLegal
    }
}
