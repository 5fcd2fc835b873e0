/*
 * Connects the share dialog's view, which shows the effective time and fills sharing-app cells by
 * index, with the presenter that builds that text and those cells.
 */
package com.belmerix.ui.module.follower.share_follower_link

import com.belmerix.widget.followers.FollowersSharingAppViewCell

interface ShareFollowerQRCodeContract {
    interface View {
        fun setDisplayEffectiveTime(time: String)

        fun setShareAppCell(index: Int, appInfo: FollowersSharingAppViewCell.AppInfo)
    }

    interface Presenter {
        fun getDisplayEffectiveTime(date: String)

        fun getAppInfo(url: String, date: String, index: Int, packageName: String)
    }
}
