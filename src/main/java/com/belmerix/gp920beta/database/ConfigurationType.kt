/*
 * Declares a runtime-retained annotation whose companion object holds string constants: keys for
 * HbA1c input, data editing and the QR-code login fields (name, birthday, gender, diabetes type),
 * plus the "1" and "0" flag values.
 */
package com.belmerix.gp920beta.database

@Retention(AnnotationRetention.RUNTIME)
annotation class ConfigurationType {

    companion object {
        const val inputHbA1c = "inputHbA1c"
        const val editData = "editData"

        /*1 是已有資料, 0 是尚未輸入資料 */
        const val isTrue = "1"
        const val isFalse = "0"
        const val isQRCodeLoginHaveValue = "isQRCodeLoginHaveValue"
        const val qrCodeLoginName = "qrCodeLoginName"
        const val qrCodeLoginBirthday = "qrCodeLoginBirthday"
        const val qrCodeLoginGender = "qrCodeLoginGender"
        const val qrCodeLoginDiabetesType = "qrCodeLoginDiabetesType"
        const val qrCodeLogin = "qrCodeLogin"
    }

}
