/*
 * Holds one region's minimum and newest version strings, both empty by default.
 */
package com.belmerix.gp920beta.networks.callbacks.version.model

data class NationalVersionData(
    var miniVersion: String = "",
    var newVersion: String = ""
)
