/*
 * Loads followers and their pending invite links, from the network first and from the local
 * database when that fails. A successful follower fetch stores the list, then requests invite
 * links on the network executor, starts one avatar download per follower and replaces the stored
 * followers. When the links arrive, they are stored and the grid is redrawn. Followers alone never
 * redraw it, so the links step must follow. Both lists are shared between these callbacks, the
 * broadcast receiver and checkCanInviteFollower. showFollower snapshots them and posts the grid to
 * the main thread.
 */
package com.belmerix.ui.module.follower.followerList

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.database.dataSource.IFollowerLinkDataSource
import com.belmerix.database.entity.follower.Follower
import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.callbacks.follower.ListFollowerCallback
import com.belmerix.gp920beta.networks.callbacks.follower.ListSharingFollowerLinkCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.AvatarType
import com.belmerix.widget.followers.FollowersCell

/**
 * Presenter for the follower grid, moved here from the follower_list twin. This package's contract
 * has no sharing-status calls (pause/resume sharing and its status views), so that part is left
 * out. view is null between onPause and onResume, so view calls made then are dropped.
 */
class FollowersListPresenter(
        private val context: Context,
        private val networkController: NetworkController,
        private val appExecutors: AppExecutors,
        private val followerDataSource: IFollowerDataSource,
        private val followerLinkDataSource: IFollowerLinkDataSource,
        private var view: FollowersListContract.View?
) : FollowersListContract.Presenter {

    private val followerList: MutableList<Follower> = mutableListOf()
    private val followerLinkList: MutableList<FollowerInviteLink> = mutableListOf()
    /**
     * Counts avatar-download-complete broadcasts since the last successful follower fetch.
     */
    private var avatarsDownloadedNumber = 0

    private val listFollowerListener =
            object : ListFollowerCallback.Listener {
                override fun onSuccess(followers: List<Follower>) {
                    // Reset before new downloads start, so the count is compared with the new list
                    // only.
                    avatarsDownloadedNumber = 0
                    updateFollowers(followers)
                    appExecutors.networkIO().execute {
                        networkController.listFollowerLink(listSharingLinkListener)
                    }
                    // Each follower's avatar is requested in its own network task.
                    followers.forEach {
                        appExecutors.networkIO().execute {
                            networkController.avatarGet(it.uid.toLong(), AvatarType.Follower, true)
                        }
                    }
                    // The stored copy is replaced only after a fresh list arrives; onFail reads it
                    // back.
                    followerDataSource.deleteAllAndInsert(followers)
                }

                override fun onFail(errMsg: String) {
                    appExecutors.mainThread().execute {
                        view?.onListFollowersFail(errMsg)
                    }
                    // Falls back to the stored followers, then still requests links, because only
                    // the link step draws the grid.
                    followerDataSource.getAllFollowers {
                        updateFollowers(it)
                        appExecutors.networkIO().execute {
                            networkController.listFollowerLink(listSharingLinkListener)
                        }
                    }
                }
            }

    private val listSharingLinkListener =
            object : ListSharingFollowerLinkCallback.Listener {
                override fun onSuccess(followerInviteLink: List<FollowerInviteLink>) {
                    // Stored links are replaced before the grid is redrawn with them.
                    followerLinkDataSource.deleteAllAndInsert(followerInviteLink)
                    updateFollowerLinks(followerInviteLink)
                }

                override fun onFail(errMsg: String) {
                    appExecutors.mainThread().execute {
                        view?.onListFollowersFail(errMsg)
                    }
                    // Falls back to the stored invite links, which also redraws the grid with
                    // whatever followers are held.
                    followerLinkDataSource.getAllFollowers {
                        updateFollowerLinks(it)
                    }
                }
            }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.belmerix.gp920.follower_avatar_download_complete" -> {
                    avatarsDownloadedNumber++
                    if (avatarsDownloadedNumber >= followerList.size) {
                        Avatars.getInstance(context).resetAvatars()
                        showFollower()
                    }
                }
            }
        }
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return broadcastReceiver
    }

    internal fun updateFollowers(followers: List<Follower>) {
        followerList.clear()
        followerList.addAll(followers)
    }

    internal fun updateFollowerLinks(followerLinks: List<FollowerInviteLink>) {
        followerLinkList.clear()
        followerLinkList.addAll(followerLinks)
        // Besides the avatar receiver, this is the only path that calls showFollower.
        showFollower()
    }

    override fun getFollowerFromDB() {
        // Nested so that links load after followers and the single redraw in updateFollowerLinks
        // shows both lists.
        followerDataSource.getAllFollowers {
            updateFollowers(it)
            followerLinkDataSource.getAllFollowers {
                updateFollowerLinks(it)
            }
        }
    }

    override fun getFollowerFromAPI() {
        appExecutors.networkIO().execute {
            networkController.listFollower(listFollowerListener)
        }
    }

    private fun showFollower() {
        // toList copies each list first, so the cells are built from a snapshot.
        val followers = followerList.toList().map {
            FollowersCell.Followers(
                    id = it.uid,
                    name = it.name,
            )
        }

        val followersInvited = followerLinkList.toList().map {
            FollowersCell.Inviting(
                    link = it.link,
                    date = it.effectiveTime,
            )
        }

        appExecutors.mainThread().execute {
            view?.setGridLayout(followers, followersInvited)
        }
    }

    override fun checkCanInviteFollower() {
        when {
            !NetworkUtil.getConnectivityEnable(context) -> view?.showNoNetwork()
            // The limit of 10 counts followers and pending links together: 7 followers plus 3
            // links gives 10, so no invite. A missing network is reported before the limit is
            // checked.
            followerLinkList.size + followerList.size >= 10 -> view?.showCannotInvite()
            else -> view?.showInviteFollower()
        }
    }

    override fun onResume(
            view: FollowersListContract.View,
    ) {
        super.onResume(view)
        // From here on, the view calls posted to the main thread reach this view again.
        this.view = view
    }

    override fun onPause() {
        super.onPause()
        this.view = null
    }
}
