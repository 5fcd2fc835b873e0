/*
 * Splits the certification screen: the presenter decides from country data, and the view toggles
 * group visibility.
 */
package com.belmerix.ui.module.securityAndCertification

interface SecurityAndCertificationContract {
    interface View {
        fun showTFDAView()

        fun goneCEView()

        fun showICPView()

        fun goneICPView()
    }

    interface Presenter {
        fun checkCountryShowOrGoneView()

        fun checkCountryShowICP()
    }
}
