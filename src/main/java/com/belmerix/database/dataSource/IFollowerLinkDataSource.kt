/*
 * Declares invite-link storage operations; getAllFollowers passes the stored links to a callback,
 * and deleteAllAndInsert replaces them.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.follower.FollowerInviteLink

interface IFollowerLinkDataSource {

    fun insert(followerInviteLink: FollowerInviteLink)

    fun insert(followerInviteLink: List<FollowerInviteLink>)

    fun getAllFollowers(followers: (List<FollowerInviteLink>) -> Unit)

    fun deleteAllAndInsert(followerInviteLink: List<FollowerInviteLink>)
}
