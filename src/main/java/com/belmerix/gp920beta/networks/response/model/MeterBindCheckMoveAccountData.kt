/*
 * Holds an account, a device name and whether moving is enabled.
 */
package com.belmerix.gp920beta.networks.response.model

data class MeterBindCheckMoveAccountData(
    var account: String = "",
    val enableMove: Boolean = false,
    var deviceName: String = ""
)
