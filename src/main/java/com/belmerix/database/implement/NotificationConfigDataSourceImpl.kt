/*
 * Wraps the notification config DAO so reads and writes run on the disk I/O executor, and the full
 * config list is delivered to its callback on the main thread. The write methods take no callback,
 * so callers are not told when the data has been stored.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.notification.NotificationConfigDao
import com.belmerix.database.dataSource.INotificationConfigDataSource
import com.belmerix.database.entity.notificationConfig.NotificationConfig
import com.belmerix.executor.AppExecutors

class NotificationConfigDataSourceImpl(
    private val notificationConfigDao: NotificationConfigDao,
    private val appExecutors: AppExecutors
) : INotificationConfigDataSource {
    override fun insert(notifyConfigs: List<NotificationConfig>) {
        appExecutors.diskIO().execute {
            notificationConfigDao.insert(notifyConfigs)
        }
    }

    /**
     * Clearing and inserting run in one disk task, in that order, so afterwards the table holds
     * only what this insert wrote. An empty list leaves the table empty.
     */
    override fun deleteAllAndInsert(notifyConfigs: List<NotificationConfig>) {
        appExecutors.diskIO().execute {
            notificationConfigDao.nukeTable()
            notificationConfigDao.insert(notifyConfigs)
        }
    }

    override fun getAllNotificationConfigs(notifyConfigs: (List<NotificationConfig>) -> Unit) {
        appExecutors.diskIO().execute {
            val notifyConfigList = notificationConfigDao.getAllNotificationConfigList()
            appExecutors.mainThread().execute {
                notifyConfigs.invoke(notifyConfigList)
            }
        }
    }

    override fun updateNotificationConfig(
        notificationConfig: NotificationConfig,
        callback: (isSuccess: Boolean) -> Unit
    ) {
    }
}
