/*
 * Creates a sharing follower link for the invite screen. If the device is offline it tells the
 * view and stops. Otherwise it shows loading and runs the request on the network executor, passing
 * a listener. Each result from that listener is passed to the view on the main thread, and a new
 * link is also stored through the data source on the disk executor.
 */
package com.belmerix.ui.module.follower.invite_follower

import android.content.Context

import com.belmerix.database.data_source.IFollowerLinkDataSource
import com.belmerix.database.entity.follower.FollowerInviteLink
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.Callbacks.follower.CreateSharingFollowerLinkCallback
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil

class InviteFollowerPresenter(
    private val context: Context,
    private val networkController: NetworkController,
    private val appExecutors: AppExecutors,
    private val followerLinkDataSource: IFollowerLinkDataSource,
    private val view: InviteFollowerContract.View
) : InviteFollowerContract.Presenter {

    // region ===== CreateSharingFollowerLinkCallback.Listener ====
    private val createSharingLinkListener = object : CreateSharingFollowerLinkCallback.Listener {
        override fun onSuccess(followerInviteLink: FollowerInviteLink) {
            // The save and the dialog run on separate executors, so the dialog does not wait for
            // the insert to finish.
            appExecutors.diskIO().execute {
                followerLinkDataSource.insert(followerInviteLink)
            }

            appExecutors.mainThread().execute {
                view.showShareQRCodeDialog(followerInviteLink.link, followerInviteLink.effectiveTime)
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
    // endregion

    // region ==== InviteFollowerContract ====
    override fun createSharingFollowerLink() {
        // When offline, no loading window is shown and no request is made.
        if (!NetworkUtil.getConnectivityEnable(context)) view.showNoNetwork()
        else {
            view.showLoading()
            appExecutors.networkIO().execute {
                networkController.createSharingFollowerLink(createSharingLinkListener)
            }
        }
    }
    // endregion

}
