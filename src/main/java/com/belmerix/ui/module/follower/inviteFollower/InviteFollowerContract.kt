/*
 * Pairs a view that shows loading, no-network, limit, failure or QR-code results with a presenter
 * that starts link creation.
 */
package com.belmerix.ui.module.follower.inviteFollower

interface InviteFollowerContract {
    interface View {

        fun onLinkReachLimit()
        fun onCreateLinkFail(errMsg: String)
        fun showShareQRCodeDialog(link: String, effectiveTime: String)
        fun showLoading()
        fun showNoNetwork()
    }

    interface Presenter {

        fun createSharingFollowerLink()
    }
}
