/*
 * Reads a QR-code login flag and name from ConfigurationService and passes the name to the view
 * only when the flag equals "1" and the name is non-empty.
 */
package com.belmerix.ui.module.enterName

import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.utils.InputHelper

class EnterNamePresenter(
    private val view: EnterNameContract.View,
    private val configurationService: ConfigurationService
) : EnterNameContract.Presenter {
    override fun checkPatientData() {
        val isQRCodeLoginHaveValue = configurationService.getConfig(
            "qrCodeLogin",
            "isQRCodeLoginHaveValue",
            "0"
        )
        // A missing flag falls back to "0", so the view is never called then.
        if (isQRCodeLoginHaveValue == "1") {
            val name =
                configurationService.getConfig("qrCodeLogin", "qrCodeLoginName", "")
            if (InputHelper.isNotEmpty(name)) {
                view.onCheckPatientData(name)
            }
        }
    }
}
