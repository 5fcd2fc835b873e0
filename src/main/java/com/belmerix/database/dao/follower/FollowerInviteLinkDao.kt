/*
 * Room data-access methods for the follower_invite_link table: replace-on-conflict inserts, full
 * deletes and a full read.
 */
package com.belmerix.database.dao.follower

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belmerix.database.entity.follower.FollowerInviteLink

@Dao
interface FollowerInviteLinkDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(followerInviteLink: FollowerInviteLink)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(followerInviteLink: List<FollowerInviteLink>)

	@Query("DELETE FROM follower_invite_link")
	fun deleteAll()

	@Query("DELETE FROM follower_invite_link WHERE TRUE")
	fun nukeTable()

	/**
	 * Returns every invite link row, not Follower rows.
	 */
	@Query("SELECT * FROM follower_invite_link")
	fun getAllFollowers(): List<FollowerInviteLink>
}
