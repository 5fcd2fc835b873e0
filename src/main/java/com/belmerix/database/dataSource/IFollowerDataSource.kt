/*
 * Declares follower storage operations. Reads, renaming, sharing status and deletion report back
 * through callbacks rather than return values, and deleteAllAndInsert replaces the stored set.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.follower.Follower

interface IFollowerDataSource {

    fun getAllFollowers(followers: (List<Follower>) -> Unit)

    fun getFollowerNumber(callback: (Int) -> Unit)

    fun insert(followers: List<Follower>)

    fun deleteAllAndInsert(followers: List<Follower>)

    fun updateFollowerName(uid: Int, newName: String, callback: (Boolean) -> Unit)

    fun setSharingStatus(isStopSharing: Boolean, callback: () -> Unit)

    fun deleteFollowerByUID(uid: Int, callback: () -> Unit)

}
