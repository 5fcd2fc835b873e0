/*
 * Stores follower invite links through the DAO, running each insert, replace and read as a task on
 * the disk I/O executor. getAllFollowers hands the DAO list to its callback on that disk thread,
 * not on the main thread.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.follower.FollowerInviteLinkDao
import com.belmerix.database.dataSource.IFollowerLinkDataSource
import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.executor.AppExecutors

class FollowerLinkDataSourceImpl(
    private val followerInviteLinkDao: FollowerInviteLinkDao,
    private val appExecutors: AppExecutors
) : IFollowerLinkDataSource {

    override fun insert(followerInviteLink: FollowerInviteLink) {
        appExecutors.diskIO().execute {
            followerInviteLinkDao.insert(followerInviteLink)
        }
    }

    override fun insert(followerInviteLink: List<FollowerInviteLink>) {
        appExecutors.diskIO().execute {
            followerInviteLinkDao.insert(followerInviteLink)
        }
    }

    override fun deleteAllAndInsert(followerInviteLink: List<FollowerInviteLink>) {
        appExecutors.diskIO().execute {
            // Delete runs before insert in the same task, so the new list replaces the old rows
            // instead of being added to them.
            followerInviteLinkDao.deleteAll()
            followerInviteLinkDao.insert(followerInviteLink)
        }
    }

    override fun getAllFollowers(followers: (List<FollowerInviteLink>) -> Unit) {
        appExecutors.diskIO().execute {
            followers.invoke(followerInviteLinkDao.getAllFollowers())
        }
    }
}
