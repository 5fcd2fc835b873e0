/*
 * Plain mutable record that groups a name, an integer pid and a code string.
 */
package com.belmerix.gp920beta.networks.callbacks.utils

data class PhotoSync(
    var name: String,
    var pid: Int,
    var code: String
)
