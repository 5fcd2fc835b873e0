/*
 * Mutable title-and-value string pair, both empty by default.
 */
package com.belmerix.ui.module.my_profile.model

data class MyProfile(
    var title: String = "",
    var value: String = ""
)
