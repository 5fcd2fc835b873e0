/*
 * Groups title, content and image string lists with a NewFeatureIntentTarget as one Serializable
 * value, defaulting to empty lists and NewFeatureIntentTarget.DEFAULT.
 */
package com.belmerix.utils.model

import com.belmerix.utils.NewFeatureIntentTarget
import java.io.Serializable

data class VersionContent(
    var title: List<String> = emptyList(),
    var content: List<String> = emptyList(),
    var imageList: List<String> = emptyList(),
    var intentTarget: NewFeatureIntentTarget = NewFeatureIntentTarget.DEFAULT
) : Serializable
