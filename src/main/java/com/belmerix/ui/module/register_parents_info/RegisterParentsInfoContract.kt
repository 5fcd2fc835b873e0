/*
 * Pairs a presenter that validates a country and phone with an empty view.
 */
package com.belmerix.ui.module.register_parents_info

class RegisterParentsInfoContract {
    interface Presenter {
        fun checkPhone(country: String, phone: String): Boolean
    }
    interface View {
    }
}
