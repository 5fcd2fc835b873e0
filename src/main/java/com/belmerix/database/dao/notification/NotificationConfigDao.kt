/*
 * Room data-access methods for the notification_config table: bulk insert that replaces
 * conflicting rows, full read, single-row update and full wipe.
 */
package com.belmerix.database.dao.notification

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belmerix.database.entity.notificationConfig.NotificationConfig

@Dao
interface NotificationConfigDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(notificationConfigList: List<NotificationConfig>)

	@Query("SELECT * FROM notification_config")
	fun getAllNotificationConfigList(): List<NotificationConfig>

	@Update
	fun update(notificationConfig: NotificationConfig)

	/**
	 * WHERE TRUE matches every row.
	 */
	@Query("DELETE FROM notification_config WHERE TRUE")
	fun nukeTable()
}
