/*
 * MVP contract for a support channel web page. The presenter takes an integer channel status,
 * pushes a title and a URL back to the view, and records reads.
 */
package com.belmerix.ui.module.support.support_channel_webView

interface SupportChannelWebViewContract {
    interface View {
        fun onCheckTitle(webViewTitle: String)
        fun onLoadUrl(url: String)
    }

    interface Presenter {
        fun setDatabaseRead(channelStatus:Int)
        fun pushArticleReadingHistory(timestamp: String, articleID: Int, triggerType: Int, readingTime: Int, isGlucoseArticleOpenByPush: Boolean)
        fun checkTitle(channelStatus:Int)
        fun checkChannelUrl(channelStatus:Int)
    }
}
