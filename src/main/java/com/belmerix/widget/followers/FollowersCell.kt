/*
 * Three kinds of follower-list cell; Standby holds no data.
 */
package com.belmerix.widget.followers

sealed class FollowersCell {
    data class Followers(val id: Int, val name: String) : FollowersCell()
    object Standby : FollowersCell()
    data class Inviting(val link: String, val date: String) : FollowersCell()

}
