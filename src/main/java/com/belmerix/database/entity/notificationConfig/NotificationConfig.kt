/*
 * Room data class storing one enable value and a modification date string for each notification
 * type.
 */
package com.belmerix.database.entity.notificationConfig

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The type alone is the primary key, so the table holds at most one configuration row per type.
 */
@Entity(primaryKeys = ["type"], tableName = NotificationConfig.NOTIFICATION_CONFIG)
data class NotificationConfig(
    @ColumnInfo(name = "type") var type: Int,
    @ColumnInfo(name = "enable") var enable: Int,
    @ColumnInfo(name = "modifyDate") var modifyDate: String
) {
    companion object {
        const val NOTIFICATION_CONFIG = "NotificationConfig"
    }
}
