/*
 * Connection settings, each defaulting to empty text, plus case details that must always be given.
 */
package com.belmerix.einstein_service.cs.model

data class EinsteinConfig(
    var orgId: String = "",
    var buttonId: String = "",
    var deploymentId: String = "",
    var liveAgentPod: String = "",
    var einsteinCase: EinsteinCase
)
