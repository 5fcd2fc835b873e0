/*
 * Declares the view callback and presenter check for prefilling a patient name.
 */
package com.belmerix.ui.module.enterName

interface EnterNameContract {
    interface View {
        fun onCheckPatientData(name: String)
    }

    interface Presenter {
        fun checkPatientData()
    }
}
