/*
 * Creates a follower sharing link, but only when the device has connectivity. The request runs on
 * the network executor. Its listener stores a successful link on the disk executor and separately
 * posts the link and effective time to the view on the main thread. Limit and failure results are
 * also posted to the main thread.
 */
package com.belmerix.ui.module.follower.inviteFollower

import android.content.Context
import com.belmerix.database.dataSource.IFollowerLinkDataSource
import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.follower.CreateSharingFollowerLinkCallback
import com.belmerix.gp920beta.utilities.NetworkUtil

class InviteFollowerPresenter(
    private val context: Context,
    private val networkController: NetworkController,
    private val appExecutors: AppExecutors,
    private val followerLinkDataSource: IFollowerLinkDataSource,
    private val view: InviteFollowerContract.View
) : InviteFollowerContract.Presenter {

    override fun createSharingFollowerLink() {
        // Checking connectivity first means an offline tap shows a toast without ever opening the
        // loading window.
        if (!NetworkUtil.getConnectivityEnable(context)) {
            view.showNoNetwork()
        } else {
            view.showLoading()
            // Results come back through createSharingLinkListener. It is declared below, but it is
            // initialised during construction, before this method can run.
            appExecutors.networkIO().execute { networkController.createSharingFollowerLink(createSharingLinkListener) }
        }
    }

    private val createSharingLinkListener = object : CreateSharingFollowerLinkCallback.Listener {
        override fun onSuccess(followerInviteLink: FollowerInviteLink) {
            // Saving and showing are posted to different executors, so the dialog may appear
            // before the insert finishes.
            appExecutors.diskIO().execute {
                followerLinkDataSource.insert(followerInviteLink) }
            appExecutors.mainThread().execute {
                view.showShareQRCodeDialog(
                    followerInviteLink.link,
                    followerInviteLink.effectiveTime
                )
            }
        }

        override fun onLinkReachLimit() {
            appExecutors.mainThread().execute {
                view.onLinkReachLimit()
            }
        }

        override fun onFail(errMsg: String) {
            appExecutors.mainThread().execute {
                view.onCreateLinkFail(errMsg)
            }
        }
    }
}
