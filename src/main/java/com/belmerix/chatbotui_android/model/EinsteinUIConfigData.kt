/*
 * Mutable holder of four deployment identifier strings, each defaulting to empty.
 */
package com.belmerix.chatbotui_android.model

data class EinsteinUIConfigData(
    var orgId: String = "",
    var buttonId: String = "",
    var deploymentId: String = "",
    var liveAgentPod: String = "",
)
