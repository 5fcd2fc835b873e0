/*
 * Defines both sides of the follower QR-code share screen: the presenter formats the date and
 * builds the share-target cells, then hands the results back to the view.
 */
package com.belmerix.ui.module.follower.shareFollowerLink

import com.belmerix.widget.followers.FollowersSharingAppViewCell

interface ShareFollowerQRCodeContract {
    interface View{
        fun setDisplayEffectiveTime(time:String)
        fun setShareAppCell(index:Int,appInfo:FollowersSharingAppViewCell.AppInfo)
    }

    interface Presenter{
        fun getDisplayEffectiveTime(date:String)
        fun getAppInfo(url: String, date: String, index:Int,packageName: String)
    }
}
