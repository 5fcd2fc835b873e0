/*
 * Splits the terms screen into a View that only changes widgets and navigates, and a Presenter
 * that picks the mode, loads the text, stores the checkbox state and sends the agreement.
 */
package com.belmerix.ui.module.aboutTerms

import android.content.Context

interface AboutTermsContract {
    interface View {
        fun showToast(msg: String)

        fun onGetFileText(textFile: String)

        fun goToExportActivity()

        fun createReportView()

        fun createOriginalView()

        fun enableAgreeBtn()
    }

    interface Presenter {
        fun checkSkipTerms(useType: Int, skipTerms: Boolean)

        fun checkResource(useType: Int)

        fun getFileText(useType: Int, context: Context, fileName: String)

        fun callPrivacyApi(hasNetwork: Boolean, msg: String, fileName: String, termsTarget: String)

        fun saveConfigCheckPrivacy(isChecked: String)
    }
}
