/*
 * Holds the data-share service's base domains. It builds data-owner endpoint URLs by joining a
 * caller-chosen domain, a versioned path and an action name. Only createSharingLink uses the v3
 * path; the others use v1.
 */
package com.belmerix.gp920beta.networks

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

object DataShareApiSpec {

    const val DOMAIN = "https://data-share-api.product.example"
    const val STAGE_DOMAIN = "https://stage-data-share-api.iot-vendor.example"
    const val SEA_DOMAIN = "https://sea-data-share-api.product.example"
    const val _69_DOMAIN = "https://dev-data-share-api.iot-vendor.example"

    object SharingDataOwner {
        private const val v1Path = "/sharing-authorization/api/v1/data-owner"
        private const val v3Path = "/sharing-authorization/api/v3/data-owner"

        // V3
        fun createSharingLink(domain: String): String = "${domain}${v3Path}/create-sharing-link"

        // V1
        fun listSharingLinks(domain: String): String = "${domain}${v1Path}/list-sharing-links"
        fun listFollowers(domain: String): String = "${domain}${v1Path}/list-followers"
        fun pauseSharing(domain: String): String = "${domain}${v1Path}/pause-sharing"
        fun updateFollowerDisplayName(domain: String): String =
            "${domain}${v1Path}/update-follower-display-name"

        fun removeFollower(domain: String): String = "${domain}${v1Path}/remove-follower"
    }

    const val ROLE_DATA_OWNER = "/data-owner"
    const val SHARING_AUTHORIZATION = "/sharing-authorization/api"
    @Target(
        AnnotationTarget.TYPE_PARAMETER,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD
    )
    /**
     * With SOURCE retention the Domain marker is discarded at compile time, so it only marks
     * intent in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Domain
}
