/*
 * Declares the presenter's phone check; the view interface has no members.
 */
package com.belmerix.ui.module.registerParentsInfo

class RegisterParentsInfoContract {
    interface View

    interface Presenter {
        fun checkPhone(country: String, phone: String): Boolean
    }
}
