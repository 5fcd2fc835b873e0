/*
 * Maps a short string tag to one of several server environments, each carrying three base URLs:
 * one for the API, one for the care web view and one for event-report logging. Lookup goes through
 * getServerType, which compares the tag exactly and falls back to TOKYO when nothing matches.
 * Several production entries share the same event-report gateway, and the stage entries share one
 * stage gateway.
 */
package com.belmerix.utils

/**
 * The tag is private, so it can only be read through getServerType; the three URLs are public for
 * callers to build requests from.
 */
enum class ServerType(
    private val tag: String,
    val api: String,
    val webView: String,
    val log: String) {

    TOKYO("tokyo",
            "https://api.app-service.example",
            "https://care-webview.app-service.example",
            "https://event-report-api-gateway.app-service.example"),

    CHINA("china",
            "https://api.app-service-cn.example",
            "https://care-webview.app-service-cn.example",
            "https://event-report-api-gateway.app-service.example"),

    CHINA_STAGE("china_stage",
            "https://stage-api.app-service-cn.example",
            "https://stage-care-webview.app-service-cn.example",
            "https://stage-event-report-api.dev-service.example"),

    EU("eu",
            "https://eu-api.app-service.example",
            "https://eu-care-webview.app-service.example",
            "https://event-report-api-gateway.app-service.example"),

    SEA("sea",
            "https://sea-api.app-service.example",
            "https://sea-care-webview.app-service.example",
            "https://event-report-api-gateway.app-service.example"),

    _69("69",
            "https://develop-api.dev-service.example",
            "https://develop-care-webview.dev-service.example",
            "https://stage-event-report-api.dev-service.example"),

    TOKYO_STAGE("tokyo_stage",
            "https://stage-api.dev-service.example",
            "https://stage-care-webview.dev-service.example",
            "https://stage-event-report-api.dev-service.example"),

    MALAYSIA_STAGE("malaysia_stage",
            "https://stage-sea-api.dev-service.example",
            "https://stage-sea-care-webview.dev-service.example",
            "https://stage-event-report-api.dev-service.example");

    companion object {
        @JvmStatic
        fun getServerType(tag: String): ServerType {
            // Linear scan in declaration order with exact, case-sensitive matching, so "EU" finds
            // nothing while "eu" returns EU.
            for (serverType in values()) {
                if (tag == serverType.tag) {
                    return serverType
                }
            }
            // Any tag that is unknown or empty silently resolves to TOKYO, so a misspelled tag
            // sends traffic to the production endpoints.
            return TOKYO
        }
    }
}
