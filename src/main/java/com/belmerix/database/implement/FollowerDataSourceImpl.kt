/*
 * Wraps the follower DAO so every read and write runs as a task on the disk I/O executor, and
 * results or completion come back through callbacks. Only getFollowerNumber hands its result to
 * the main-thread executor. The callbacks of every other method run on the disk thread.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.follower.FollowerDao
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.database.entity.follower.Follower
import com.belmerix.executor.AppExecutors

class FollowerDataSourceImpl(
    private val followerDao: FollowerDao,
    private val appExecutors: AppExecutors
) : IFollowerDataSource {

    override fun insert(followers: List<Follower>) {
        appExecutors.diskIO().execute {
            followerDao.insert(followers)
        }
    }

    override fun deleteFollowerByUID(uid: Int, callback: () -> Unit) {
        appExecutors.diskIO().execute {
            // The delete result is ignored; apply only makes the callback run after the delete
            // returns.
            followerDao.deleteFollowerByUID(uid).apply {
                callback()
            }
        }
    }

    override fun deleteAllAndInsert(followers: List<Follower>) {
        appExecutors.diskIO().execute {
            // Deleting before inserting in one task replaces the stored followers rather than
            // adding to them; an empty list leaves the table empty.
            followerDao.deleteAll()
            followerDao.insert(followers)
        }
    }

    override fun updateFollowerName(uid: Int, newName: String, callback: (Boolean) -> Unit) {
        appExecutors.diskIO().execute {
            val follower = followerDao.getFollowerByUID(uid)
            // A missing follower reports false and nothing is written.
            if (follower == null) {
                callback(false)
            } else {
                follower.name = newName
                followerDao.update(follower)
                callback(true)
            }
        }
    }

    override fun getFollowerNumber(callback: (Int) -> Unit) {
        appExecutors.diskIO().execute {
            val followerCount = followerDao.getFollowerNumber()
            appExecutors.mainThread().execute {
                callback(followerCount)
            }
        }
    }

    override fun getAllFollowers(followers: (List<Follower>) -> Unit) {
        appExecutors.diskIO().execute {
            followers.invoke(followerDao.getAllFollowers())
        }
    }

    override fun setSharingStatus(isStopSharing: Boolean, callback: () -> Unit) {
        appExecutors.diskIO().execute {
            val followers = followerDao.getAllFollowers()
            followers.forEach {
                it.apply {
                    // compareTo(false) turns the flag into an Int: true gives 1 and false gives 0.
                    stopSharing = isStopSharing.compareTo(false)
                }
            }
            // All followers are written back in one update before the callback fires, so the
            // callback sees the new status stored.
            followerDao.update(followers)
            callback.invoke()
        }
    }
}
