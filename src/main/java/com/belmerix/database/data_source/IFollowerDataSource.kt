/*
 * Contract for the local follower store: bulk insert or replace, rename or delete by uid, a count,
 * a sharing flag, and results returned through callbacks.
 */
package com.belmerix.database.data_source

import com.belmerix.database.entity.follower.Follower

interface IFollowerDataSource {

    fun insert(followers: List<Follower>)

    fun deleteFollowerByUID(uid: Int, callback: () -> Unit)

    fun updateFollowerName(uid: Int, newName: String, callback: (result: Boolean) -> Unit)

    fun getAllFollowers(followers: (followers: List<Follower>) -> Unit)

    fun getFollowerNumber(callback: (size: Int) -> Unit)

    fun deleteAllAndInsert(followers: List<Follower>)

    fun setSharingStatus(isStopSharing: Boolean, callback: () -> Unit)
}
