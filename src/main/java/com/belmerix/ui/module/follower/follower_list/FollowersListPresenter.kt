/*
 * Presenter for the followers screen: it loads followers and invite links from the server, or from
 * the local database when a request fails, and keeps them in two in-memory lists. Each list load
 * ends in showFollower, which turns both lists into grid cells and a sharing status and sends them
 * to the view on the main thread. A server follower load runs in order: store the followers,
 * request links, request each avatar, then replace the database rows. Avatar-complete broadcasts
 * are counted so the grid is redrawn once all avatars have arrived. The view is attached and the
 * network callback registered in onResume, and both are released in onPause.
 */
package com.belmerix.ui.module.follower.follower_list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import com.belmerix.database.data_source.IFollowerDataSource
import com.belmerix.database.data_source.IFollowerLinkDataSource
import com.belmerix.database.entity.follower.Follower
import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.Callbacks.follower.ListFollowerCallback
import com.belmerix.gp920beta.networks.Callbacks.follower.ListSharingFollowerLinkCallback
import com.belmerix.gp920beta.networks.Callbacks.follower.SetFollowerSharingStatusCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.AvatarType
import com.belmerix.widget.followers.FollowersCell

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
     * Counts avatar-complete broadcasts since the last successful follower load and is compared
     * with followerList.size.
     */
    private var avatarsDownloadedNumber = 0
    /**
     * Set only from follower stop flags or a successful sharing change, so it is Standby, Sharing
     * or Pause.
     */
    private var currentSharingStatus = SharingStatus.Standby

    private val listFollowerListener =
            object : ListFollowerCallback.Listener {
                override fun onSuccess(followers: MutableList<Follower>) {
                    // Reset so that broadcasts from this load count from zero; with 3 followers,
                    // the third broadcast triggers the redraw.
                    avatarsDownloadedNumber = 0
                    updateFollowers(followers)
                    // Links are requested after the followers are stored, so the showFollower call
                    // that the link update makes sees the new followers.
                    appExecutors.networkIO().execute {
                        networkController.listFollowerLink(listSharingLinkListener)
                    }
                    followers.forEach {
                        appExecutors.networkIO().execute {
                            networkController.avatarGet(it.uid, AvatarType.Follower, true)
                        }
                    }
                    // The database is replaced with the server list, which the failure paths later
                    // read back.
                    followerDataSource.deleteAllAndInsert(followers)
                }

                override fun onFail(errMsg: String) {
                    appExecutors.mainThread().execute {
                        view?.onListFollowersFail(errMsg)
                    }
                    // Falls back to cached followers but still asks the server for links.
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
                override fun onSuccess(followerInviteLink: MutableList<FollowerInviteLink>) {
                    // The local link table is replaced so a later failure can fall back to it.
                    followerLinkDataSource.deleteAllAndInsert(followerInviteLink)
                    updateFollowerLinks(followerInviteLink)
                }

                override fun onFail(errMsg: String) {
                    appExecutors.mainThread().execute {
                        view?.onListFollowersFail(errMsg)
                    }
                    // Cached links are shown when the server request fails.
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

    /**
     * The presenter never registers this receiver itself, so the caller must register it for the
     * avatar action.
     */
    override fun getBroadcastReceiver(): BroadcastReceiver {
        return broadcastReceiver
    }

    /**
     * Sharing asks the view for confirmation before stopping, Pause restarts at once, and Standby
     * does nothing.
     */
    override fun onSharingStatusChange() {
        when (currentSharingStatus) {
            SharingStatus.Sharing -> view?.showStopSharingConfirm()
            SharingStatus.Pause -> startSharing()
            SharingStatus.Error -> {
                if (NetworkUtil.getConnectivityEnable(context)) {
                    setFollowerSharingStatusLayout(currentSharingStatus)
                }
            }
            else -> {}
        }
    }

    private fun startSharing() {
        if (NetworkUtil.getConnectivityEnable(context)) {
            appExecutors.mainThread().execute {
                view?.showLoadingWindow()
            }
            // The flag is the stop request, so false asks the server to resume; it comes back as
            // isStopSharing in onSuccess.
            networkController.setFollowerSharingStatus(false, sharingStatusCallback)
        } else {
            // When offline, only the Error layout is shown and currentSharingStatus is left
            // unchanged.
            setFollowerSharingStatusLayout(SharingStatus.Error)
        }
    }

    override fun stopSharing() {
        if (NetworkUtil.getConnectivityEnable(context)) {
            appExecutors.mainThread().execute {
                view?.showLoadingWindow()
            }
            networkController.setFollowerSharingStatus(true, sharingStatusCallback)
        } else {
            setFollowerSharingStatusLayout(SharingStatus.Error)
        }
    }

    private val sharingStatusCallback = object : SetFollowerSharingStatusCallback.Listener {
        override fun onSuccess(isStopSharing: Boolean) {
            // The status changes only after the database has recorded the flag: true gives Pause
            // and false gives Sharing.
            followerDataSource.setSharingStatus(isStopSharing) {
                currentSharingStatus = if (isStopSharing) {
                    SharingStatus.Pause
                } else {
                    SharingStatus.Sharing
                }
                setFollowerSharingStatusLayout(currentSharingStatus)

                appExecutors.mainThread().execute {
                    view?.removeLoadingWindow()
                }
            }
        }

        // On failure currentSharingStatus keeps its old value, so the previous layout stays valid.
        override fun onFail(errMsg: String) {
            appExecutors.mainThread().execute {
                view?.removeLoadingWindow()
                view?.onListFollowersFail(errMsg)
            }
        }

    }

    /**
     * Every view call is posted to the main thread, so this can be called from network or database
     * callbacks.
     */
    internal fun setFollowerSharingStatusLayout(status: SharingStatus) {
        appExecutors.mainThread().execute {
            when (status) {
                SharingStatus.Standby -> view?.setStandbyStatus()
                SharingStatus.Pause -> view?.setPauseStatus()
                SharingStatus.Sharing -> view?.setSharingStatus()
                SharingStatus.Error -> view?.setErrorStatus()
                else -> {}
            }
        }
    }

    /**
     * Replaces the cached followers without redrawing; the redraw comes with the next link update
     * or avatar broadcast.
     */
    internal fun updateFollowers(followers: MutableList<Follower>) {
        followerList.clear()
        followerList.addAll(followers)
    }

    /**
     * This is one of the two triggers for showFollower; the other is the avatar broadcast.
     */
    internal fun updateFollowerLinks(followerLinks: MutableList<FollowerInviteLink>) {
        followerLinkList.clear()
        followerLinkList.addAll(followerLinks)
        showFollower()
    }

    /**
     * The calls are nested so followers are in place before the link update triggers showFollower.
     */
    override fun getFollowerFromDB() {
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
        // Stays Standby when there are no followers.
        var sharingStatus: SharingStatus = SharingStatus.Standby

        // The last follower's stop flag decides the shown status
        val followers = followerList.toList().map {
            sharingStatus = when (it.stopSharing) {
                1 -> SharingStatus.Pause
                else -> SharingStatus.Sharing
            }
            FollowersCell.Followers(
                    uuid = it.uid,
                    name = it.name,
            )
        }

        val followersInvited = followerLinkList.toList().map {
            FollowersCell.Inviting(
                    inviteCode = it.link,
                    effectiveTime = it.effectiveTime,
            )
        }

        // The stored value is the real server-derived status, even when the Error layout is shown
        // below.
        currentSharingStatus = sharingStatus
        // Offline Error replaces Pause or Sharing only, and the stored status lets onAvailable
        // restore the right layout later.
        if (!NetworkUtil.getConnectivityEnable(context) && currentSharingStatus != SharingStatus.Standby) {
            setFollowerSharingStatusLayout(SharingStatus.Error)
        } else {
            setFollowerSharingStatusLayout(currentSharingStatus)
        }

        appExecutors.mainThread().execute {
            view?.setGridLayout(followers, followersInvited)
        }
    }

    override fun checkCanInviteFollower() {
        when {
            !NetworkUtil.getConnectivityEnable(context) -> view?.showNoNetwork()
            // Followers and pending links share a cap of 10; for example, 7 followers and 3 links
            // block a new invite.
            followerLinkList.size + followerList.size >= 10 -> view?.showCannotInvite()
            else -> view?.showInviteFollower()
        }
    }

    override fun onResume(
            view: FollowersListContract.View,
    ) {
        super.onResume(view)
        // The view given to onResume is stored so that callbacks reach it again.
        this.view = view
        // Registered here and unregistered in onPause, so network changes update the layout only
        // while the screen is resumed.
        NetworkUtil.registerDefaultNetworkCallback(context, networkCallback)
        Log.d("FollowersListPresenter", "onResume $currentSharingStatus")
    }

    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Restores the stored status after the network returns, replacing any Error layout
            // shown while offline.
            setFollowerSharingStatusLayout(currentSharingStatus)
            Log.d("FollowersListPresenter", "onAvailable $currentSharingStatus")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Standby keeps its own layout offline, since there is no sharing to report as failed.
            if (currentSharingStatus != SharingStatus.Standby) {
                setFollowerSharingStatusLayout(SharingStatus.Error)
            }
            Log.d("FollowersListPresenter", "onLost $currentSharingStatus")
        }
    }

    override fun onPause() {
        super.onPause()
        // With the view null, callbacks that finish after pause call nothing on the view.
        this.view = null
        NetworkUtil.unregisterNetworkCallback(context, networkCallback)
    }
}
