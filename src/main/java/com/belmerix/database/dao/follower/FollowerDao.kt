/*
 * Room data-access methods for the follower table, whose rows the queries select by uid.
 */
package com.belmerix.database.dao.follower

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belmerix.database.entity.follower.Follower

@Dao
interface FollowerDao {

	@Query("SELECT * FROM follower")
	fun getAllFollowers(): List<Follower>

	/**
	 * Null when no follower has this uid.
	 */
	@Query("SELECT * FROM follower WHERE uid = :uid")
	fun getFollowerByUID(uid: Int): Follower?

	@Query("SELECT count(uid) FROM follower")
	fun getFollowerNumber(): Int

	@Update
	fun update(followers: Follower)

	@Update
	fun update(followers: List<Follower>)

	/**
	 * Rows whose key already exists are replaced, not duplicated.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(followers: List<Follower>)

	@Query("DELETE FROM follower")
	fun deleteAll()

	@Query("DELETE FROM follower WHERE uid = :uid")
	fun deleteFollowerByUID(uid: Int)

	/**
	 * Same effect as deleteAll.
	 */
	@Query("DELETE FROM follower WHERE TRUE")
	fun nukeTable()

}
