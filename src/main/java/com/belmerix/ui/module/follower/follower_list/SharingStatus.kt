package com.belmerix.ui.module.follower.follower_list

/**
 * Standby is the state when no followers are loaded; Error marks the offline display.
 */
enum class SharingStatus {
    Standby, // 初始
    Sharing, // Following
    Pause, // StopFollowing
    Error, // 掉網
}
