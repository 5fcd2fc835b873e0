/*
 * Pairs the notification settings screen with its presenter: the presenter loads the list, takes
 * item changes and uploads them, then reports through the View callbacks.
 */
package com.belmerix.ui.module.settingNotify

import com.belmerix.ui.module.settingNotify.model.SettingNotifyData

interface SettingNotifyContract {
    interface View {
        fun onGetNotifyList(notifyList: List<SettingNotifyData>)
        fun showLoadingView()
        fun closeLoadingView()
        fun onUploadUserNotificationConfigsSuccess()
        fun onUploadUserNotificationConfigsFail()
        fun backPress()
    }

    interface Presenter {
        /**
         * The isNet flag is supplied by the caller's connectivity check made before the request.
         */
        fun getNotifyList(isNet: Boolean)
        fun uploadUserNotificationConfigs()
        fun setChangeList(item: SettingNotifyData)
    }
}
