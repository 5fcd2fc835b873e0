/*
 * Pairs the feedback screen with its presenter: the presenter builds log files and area codes, and
 * the view receives onUpload results.
 */
package com.belmerix.ui.module.feed_back

import android.content.Context
import com.belmerix.ui.module.ju_bao.feed_back.model.UserInfo

interface FeedbackContract {
    interface View {
        fun onUpload(errorMsg: String = "")
    }

    interface Presenter {
        fun generateLogFiles(
            context: Context, userInfo: UserInfo
        )
        fun getAreaCode(ios2: String, defaultValue: String): String
    }
}
