/*
 * Defines four sharing states: standby, sharing, paused and error.
 */
package com.belmerix.ui.module.follower.followerList

enum class SharingStatus {
    Standby, Sharing, Pause, Error
}
