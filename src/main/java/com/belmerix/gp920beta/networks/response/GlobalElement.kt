package com.belmerix.gp920beta.networks.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Common envelope of the API server's JSON answers: `result` is the server's status code
 * (see utils.ResultStatus) and `errMsg` its error text. CallbackUtil.responseFailAnalysis parses
 * failed bodies into subclasses of this class.
 */
open class GlobalElement {
    @Expose
    var result: Int? = null

    @Expose
    @SerializedName(value = "errMsg", alternate = ["errorMessage"])
    var errorMessage: String? = null
}
