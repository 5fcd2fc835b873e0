/*
 * Five text fields of a case record, each empty unless set.
 */
package com.belmerix.einstein_service.cs.model

data class EinsteinCase(
    var subject: String = "",
    var name: String = "",
    var countryCode: String = "",
    var mobile: String = "",
    var origin: String = ""
)
