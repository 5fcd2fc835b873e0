package com.belmerix.ui.module.registerParentsInfo

import com.google.i18n.phonenumbers.PhoneNumberUtil

class RegisterParentsInfoPresenter(
        private val view: RegisterParentsInfoContract.View,
        private val phoneNumberUtil: PhoneNumberUtil
) : RegisterParentsInfoContract.Presenter {

    override fun checkPhone(country: String, phone: String): Boolean {
        var isPhoneLegal = false
        // Unparseable input throws NumberParseException here rather than returning false.
        val number = phoneNumberUtil.parse(phone, country)
        // Only CN with exactly 11 characters passes.
        if (country == "CN" && phone.length == 11 && number != null)
            isPhoneLegal = true
        return isPhoneLegal
    }
}
