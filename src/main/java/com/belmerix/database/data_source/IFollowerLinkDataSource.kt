/*
 * Contract for storing follower invite links, one at a time or as a list, with replace-all and
 * read-all through a callback.
 */
package com.belmerix.database.data_source

import com.belmerix.database.entity.follower.FollowerInviteLink

interface IFollowerLinkDataSource {

    fun insert(followerInviteLink: FollowerInviteLink)

    fun insert(followerInviteLink: List<FollowerInviteLink>)

    fun deleteAllAndInsert(followerInviteLink: List<FollowerInviteLink>)

    fun getAllFollowers(followers: (List<FollowerInviteLink>) -> Unit)
}
