/*
 * Declares notification-config storage operations. Reads and updates answer through callbacks, the
 * update with a Boolean, and deleteAllAndInsert replaces the stored set.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.notificationConfig.NotificationConfig

interface INotificationConfigDataSource {

    fun getAllNotificationConfigs(notifyConfigs: (List<NotificationConfig>) -> Unit)

    fun updateNotificationConfig(notificationConfig: NotificationConfig, callback: (Boolean) -> Unit)

    fun insert(notifyConfigs: List<NotificationConfig>)

    fun deleteAllAndInsert(notifyConfigs: List<NotificationConfig>)
}
