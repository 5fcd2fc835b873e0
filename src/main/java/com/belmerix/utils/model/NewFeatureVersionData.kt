/*
 * Pairs a version string with its VersionContent as one Serializable value.
 */
package com.belmerix.utils.model

import java.io.Serializable

data class NewFeatureVersionData(
    var version: String = "",
    var versionContent: VersionContent
) : Serializable
