/*
 * Three avatar kinds: follower, profile and default.
 */
package com.belmerix.utils

enum class AvatarType {
    Follower, Profile, Default
}
