/*
 * Room entity for an invite link belonging to an appId and uid, with a status code and three
 * timestamps stored as plain strings.
 */
package com.belmerix.database.entity.follower

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for this class.
 */
@Entity(tableName = FollowerInviteLink.FOLLOWER_INVITE_LINK)
class FollowerInviteLink(
    @ColumnInfo(name = "appId") var appId: String = "",
    @ColumnInfo(name = "link") var link: String = "",
    @ColumnInfo(name = "uid") var uid: Int = -1,
    @ColumnInfo(name = "status") var status: Int = 0,
    @ColumnInfo(name = "createTime") var createTime: String = "",
    @ColumnInfo(name = "effectiveTime") var effectiveTime: String = "",
    @ColumnInfo(name = "modifyTime") var modifyTime: String = ""
) {
    /**
     * The key stays outside the constructor; while it is 0, Room treats it as unset and assigns a
     * new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var key = 0L

    companion object {
        const val FOLLOWER_INVITE_LINK = "FollowerInviteLink"
    }
}
