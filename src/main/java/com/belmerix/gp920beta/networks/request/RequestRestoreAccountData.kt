/*
 * Request fields for restoring an account; appSource defaults to GP920.
 */
package com.belmerix.gp920beta.networks.request

class RequestRestoreAccountData(
    var uid: String = "",
    var account: String = "",
    var areaCode: String = "",
    var number: String = "",
    var appSource: String = "GP920"
)
