/*
 * Holds the data for one support channel entry: its status, an icon resource id, a title, a
 * message, an unread count, a creation timestamp and an optional TeamAndMessage.
 */
package com.belmerix.utils

import com.belmerix.database.entity.matterMost.TeamAndMessage

class SupportChannel(
    var channelStatus: Status,
    var avatarIcon: Int,
    var channelTitle: String,
    var channelMessage: String,
    var unreadCount: Int,
    var createLong: Long,
    var teamAndMessage: TeamAndMessage?
) {

    enum class Status(var index: Int) {
        Marketing(0),
        GlucoseArticleRule(1),
        MatterMost(2),
        ControlChannel(3);

        companion object {
            /**
             * Matches on the declared index, not the enum's ordinal; the two agree only because
             * the indexes are 0 to 3 in declaration order. An unknown value returns null.
             */
            fun valueOf(ordinal: Int): Status? {
                for (status in values()) {
                    if (ordinal == status.index) {
                        return status
                    }
                }
                return null
            }
        }
    }
}
