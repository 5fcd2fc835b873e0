/*
 * Runs one sync pass on a background thread after registration login. It queries point
 * transactions and points, downloads user info, fetches the glucose article rule when the country
 * config enables it, and loads the note option list.
 */
package com.belmerix.gp920beta.authorization.tasks

import android.content.Context
import com.belmerix.gp920beta.authorization.SyncNoteInfo
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.CountryConfig

//完成註冊Log in進行同步 Task
class RegisterSyncDataTask(val context: Context) : Thread() {
    /**
     * The shared NetworkController instance issues every request in this task.
     */
    private val networkController = NetworkController.getInstance()

    override fun run() {
        super.run()
        syncData()
    }

    private fun syncData() {
        networkController.pointTransQuery("0")
        networkController.pointQuery()
        UserInfoDownloadTask(context).start()
        if (CountryConfig.getInstance().isArticleRule) {
            networkController.getGlucoseArticleRule("NONE")
        }
        SyncNoteInfo(context).syncNoteOptionList()
    }
}
