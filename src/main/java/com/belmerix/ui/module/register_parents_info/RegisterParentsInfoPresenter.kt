package com.belmerix.ui.module.register_parents_info

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class RegisterParentsInfoPresenter(private var view: RegisterParentsInfoContract.View,
                                    private var phoneNumberUtil: PhoneNumberUtil)
    : RegisterParentsInfoContract.Presenter {
    /**
     * Only region "CN" with an 11-character phone string passes. If phoneNumberUtil.parse cannot
     * parse the input, it returns false.
     */
    override fun checkPhone(country: String, phone: String): Boolean {
        val number = try {
            phoneNumberUtil.parse(phone, country)
        } catch (e: NumberParseException) {
            return false
        }
        return country == "CN" && phone.length == 11 && number != null
    }
}
