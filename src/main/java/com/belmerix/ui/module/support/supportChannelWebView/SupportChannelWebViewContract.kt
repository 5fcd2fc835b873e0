/*
 * Defines the contract between a support-channel web screen and its presenter. The presenter picks
 * a title and URL for a channel status, marks that channel's records read and reports reading
 * history, and the view shows the results.
 */
package com.belmerix.ui.module.support.supportChannelWebView

interface SupportChannelWebViewContract {
    interface View {
        fun onCheckTitle(webViewTitle: String?)
        fun onLoadUrl(url: String)
    }

    interface Presenter {
        fun checkChannelUrl(channelStatus: Int, internalUrl: String? = null)
        fun checkTitle(channelStatus: Int)
        fun setDatabaseRead(channelStatus: Int)
        fun pushArticleReadingHistory(
            timestamp: String,
            articleID: Int,
            triggerType: Int,
            readingTime: Int,
            isGlucoseArticleOpenByPush: Boolean
        )
    }
}
