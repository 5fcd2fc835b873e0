/*
 * MVP contract: the presenter checks the country and then toggles the view's certification groups.
 */
package com.belmerix.ui.module.security_and_certification

interface SecurityAndCertificationContract {

    interface View {

        fun showTFDAView()

        fun goneCEView()
    }

    interface Presenter {

        fun checkCountryShowOrGoneView()
    }
}
