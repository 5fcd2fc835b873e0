/*
 * Pairs a view that shows loading, offline, limit-reached, failure and share-link results with a
 * presenter that requests one sharing link.
 */
package com.belmerix.ui.module.follower.invite_follower

interface InviteFollowerContract {

    interface View {

        fun showLoading()

        fun showNoNetwork()

        fun onLinkReachLimit()

        fun onCreateLinkFail(errMsg: String)

        fun showShareQRCodeDialog(link: String, effectiveTime: String)
    }

    interface Presenter {

        fun createSharingFollowerLink()
    }
}
