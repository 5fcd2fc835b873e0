/*
 * Presents the notification settings screen: configs are read through the delegated data source,
 * turned into display rows and shown by the view. When the stored list is empty and the network is
 * allowed, the server list is requested once and the local read is then repeated. Toggles change
 * the cached configs in place. Leaving the screen either uploads the whole cached list or just
 * goes back when nothing was toggled. Data access, strings and thread switching all come from the
 * delegated interfaces.
 */
package com.belmerix.ui.module.settingNotify

import com.belmerix.R
import com.belmerix.database.dataSource.INotificationConfigDataSource
import com.belmerix.database.entity.notificationConfig.NotificationConfig
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.notification.GetUserNotificationConfigCallback
import com.belmerix.gp920beta.networks.callbacks.notification.SetUserNotificationConfigCallback
import com.belmerix.ui.module.settingNotify.model.SettingNotifyData
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.LogUtils
import com.belmerix.utils.emun.NotificationType

class SettingNotifyPresenter(
    private val view: SettingNotifyContract.View,
    private val networkController: NetworkController,
    appExecutors: IAppExecutors,
    notificationConfigDataSource: INotificationConfigDataSource,
    resourceService: IResourceService
) : SettingNotifyContract.Presenter,
    INotificationConfigDataSource by notificationConfigDataSource,
    IResourceService by resourceService,
    IAppExecutors by appExecutors {

    /**
     * Cache of every config read so far. setChangeList edits these same objects, and the upload
     * sends the list as it stands.
     */
    private var notifyList = mutableListOf<NotificationConfig>()
    /**
     * Set by any toggle, even one whose type is not in the cache, and never cleared afterwards.
     */
    private var changeConfig = false
    /**
     * Set before the server request so that the repeated read after it cannot start another
     * request, which would loop while the stored list stays empty.
     */
    private var hasCallRepositoryNotifyList = false

    override fun getNotifyList(isNet: Boolean) {
        getAllNotificationConfigs {
            notifyList.addAll(it.toMutableList())
            // Rows reach the view only when the read found configs, so an empty read with isNet
            // false shows nothing at all.
            if (it.isNotEmpty()) {
                view.onGetNotifyList(formatNotifyConfig(it))
            } else {
                // 需要打DB API
                if (hasCallRepositoryNotifyList.not()) {
                    getRepositoryNotifyList(isNet)
                }
            }
        }
    }

    /**
     * 打GetUserNotificationConfig取得通知列表
     */
    private fun getRepositoryNotifyList(isNet: Boolean) {
        if (isNet) {
            hasCallRepositoryNotifyList = true
            view.showLoadingView()
            runOnIOThread {
                networkController.getUserNotificationConfig(object : GetUserNotificationConfigCallback.Listener {
                    override fun onSuccess(notifyConfigList: MutableList<NotificationConfig>) {
                        runOnUiThread {
                            // Reads the local configs again instead of using notifyConfigList, so
                            // the rows shown come from the data source.
                            getNotifyList(isNet)
                            view.closeLoadingView()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        runOnUiThread {
                            view.closeLoadingView()
                        }
                        // The log runs on the callback's thread, while closing the loading view is
                        // posted to the UI thread.
                        LogUtils.logD(this, "API getUserNotificationConfig Fail! => $errorMsg")
                    }
                })
            }
        }
    }

    override fun setChangeList(item: SettingNotifyData) {
        val changeItem = notifyList.find { notification -> notification.type == item.type }
        // A status of true stores enable 1 and false stores 0; when no cached config has the
        // item's type, nothing is edited.
        changeItem?.enable = if (item.status) 1 else 0
        changeConfig = true
    }

    override fun uploadUserNotificationConfigs() {
        // Uploading needs both a cached list and at least one toggle; otherwise the view simply
        // goes back.
        if (notifyList.isNotEmpty() && changeConfig) {
            view.showLoadingView()
            runOnIOThread {
                networkController.setUserNotificationConfig(
                    notifyList,
                    object : SetUserNotificationConfigCallback.Listener {
                        override fun onSuccess() {
                            runOnUiThread {
                                view.onUploadUserNotificationConfigsSuccess()
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            runOnUiThread {
                                view.onUploadUserNotificationConfigsFail()
                            }
                        }
                    })
            }
        } else {
            view.backPress()
        }
    }

    /**
     * Rows with an empty title are dropped, so only types known to checkNotifyType reach the view.
     */
    private fun formatNotifyConfig(notifyList: List<NotificationConfig>): MutableList<SettingNotifyData> {
        val list = mutableListOf<SettingNotifyData>()
        notifyList.forEach { notifyData ->
            val (title, desc, isEnable) = checkNotifyType(notifyData)
            if (title.isNotEmpty()) { // title為空表示沒有任務對應的文字
                list.add(SettingNotifyData(title, desc, notifyData.type, isEnable))
            }
        }
        return list
    }

    private fun checkNotifyType(notify: NotificationConfig): Triple<String, String, Boolean> {
        // A type number that has no NotificationType constant falls to the else branch and gets
        // no row.
        return when (NotificationType.values().firstOrNull { it.value == notify.type }) {
            // A config with enable 1 gives a row that is on, while 0 or any other number gives a
            // row that is off.
            NotificationType.MARKETING_ACTIVITIES -> Triple(
                getString(R.string.marketing_activity),
                getString(R.string.not_miss_nice_activity),
                notify.enable == 1
            )
            else -> Triple("", "", true)
        }
    }
}
