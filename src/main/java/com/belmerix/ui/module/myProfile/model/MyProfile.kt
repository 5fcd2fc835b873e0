/*
 * Holds one title and value pair, both defaulting to empty strings.
 */
package com.belmerix.ui.module.myProfile.model

data class MyProfile(
    var title: String = "",
    var value: String = ""
)
