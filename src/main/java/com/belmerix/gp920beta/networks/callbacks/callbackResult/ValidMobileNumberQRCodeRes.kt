/*
 * Gson-mapped holder for a response that carries a uid, a result code, an error message, a key and
 * a list of token entries, each with optional patient registration details.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ValidMobileNumberQRCodeRes {
    var uid = 0
    var result = 0
    var errMsg = ""
    var data: List<DataBean> = ArrayList()
    var key = ""

    /**
     * SerializedName links each snake_case JSON key to its camelCase property, so renaming a
     * property keeps the mapping.
     */
    class DataBean {
        @SerializedName("access_token")
        var accessToken = ""

        @SerializedName("token_type")
        var tokenType = ""

        @SerializedName("refresh_token")
        var refreshToken = ""

        @SerializedName("register_patient_info")
        var registerPatientInfo: PatentInfo? = null
    }

    class PatentInfo {
        var name = ""
        var gender = ""
        var birthday = ""
        /**
         * Stays "0" when the JSON leaves the field out, because Gson starts from the no-arg
         * constructor's defaults.
         */
        var diabetesType = "0"
    }

}
