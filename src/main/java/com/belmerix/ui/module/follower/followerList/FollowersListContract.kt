/*
 * Declares the followers list screen contract. Its lifecycle-bound presenter loads followers from
 * the database or the API and checks whether inviting is allowed. Its view renders two cell lists
 * and shows loading, network, invite and failure states.
 */
package com.belmerix.ui.module.follower.followerList

import android.content.BroadcastReceiver
import com.belmerix.ui.module.base.ILifeCyclePresenter
import com.belmerix.widget.followers.FollowersCell

interface FollowersListContract {

    interface View {
        fun setGridLayout(followers: List<FollowersCell>, followerLinks: List<FollowersCell>)
        fun showCannotInvite()
        fun showInviteFollower()
        fun showNoNetwork()
        fun showLoadingWindow()
        fun removeLoadingWindow()
        fun onListFollowersFail(errMsg: String)
    }

    interface Presenter : ILifeCyclePresenter<View> {
        fun getFollowerFromDB()
        fun getFollowerFromAPI()
        fun checkCanInviteFollower()
        fun getBroadcastReceiver(): BroadcastReceiver
    }
}
