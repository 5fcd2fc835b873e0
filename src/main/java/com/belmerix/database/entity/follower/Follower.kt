/*
 * Room entity for one follower row, holding its name, a stopSharing flag value and an ordering
 * number for a given appId.
 */
package com.belmerix.database.entity.follower

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The primary key is the appId plus uid pair, so one uid may appear under several appIds but only
 * once per appId.
 */
@Entity(tableName = Follower.FOLLOWER, primaryKeys = ["appId", "uid"])
class Follower(
    @ColumnInfo(name = "appId") var appId: String,
    @ColumnInfo(name = "uid") var uid: Int,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "stopSharing") var stopSharing: Int,
    @ColumnInfo(name = "order") var order: Int
) {
    companion object {
        const val FOLLOWER = "Follower"
    }
}
