/*
 * Declares the team store: insert, update returning an int count and table wipe, a long unread
 * total across teams, lookups keyed by connection uid, team id or clinic id, and the joined result
 * types that bundle server address, token, channel and post ids for a connection.
 */
package com.belmerix.database.dao.matter_most;

import com.belmerix.database.entity.matterMost.MatterMostTeam;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.database.entity.matterMost.ServerInfoAndTokenAndNewestPostId;
import com.belmerix.database.entity.matterMost.TeamAndChannelAndMessage;
import com.belmerix.database.entity.matterMost.TeamAndMessage;
import com.belmerix.database.entity.matterMost.TeamIdAndGlucoseMessageChannel;
import com.belmerix.database.entity.matterMost.TeamIdAndServerIdAndChannelId;
import com.belmerix.database.entity.matterMost.TeamIdAndServerInfoAndChannelIdAndToken;

/**
 * Mattermost teams (one per connection) and the joined views over their channels, members and
 * messages.
 */
public interface MatterMostTeamDao {
    long insert(MatterMostTeam matterMostTeam);

    int updateTeam(MatterMostTeam matterMostTeam);

    void nukeTable();

    long queryAllTeamUnread();

    MemberAndMessage queryLastReadMessage(String teamId);

    TeamAndMessage queryNewestMessageAndUnreadCountByConnectionUid(int connectionUid);

    TeamAndChannelAndMessage queryTeamAndChannelAndMessageByConnectionUid(int connectionUid);

    MatterMostTeam queryByConnectionUid(int connectionUid);

    MatterMostTeam queryByTeamId(String teamId);

    TeamIdAndGlucoseMessageChannel queryTeamIdAndGlucoseMessageChannelByUidAndKey(int uid, String result_key);

    TeamIdAndServerIdAndChannelId queryTeamIdAndServerIdAndChannelIdByConnectUid(int connectionsUid);

    /**
     * profileUid is a long here, while connection uids elsewhere in this interface are ints.
     */
    String queryMemberUidByChannelIdAndProfileUid(String channelId, long profileUid);

    /**
     * The connection uid is a String here, unlike the int connectionUid and connectionsUid
     * parameters of the other lookups.
     */
    String queryTeamIdAndChatMessageChannelByConnectUid(String connectionsUid);

    TeamIdAndServerInfoAndChannelIdAndToken queryServerInfoAndChannelIdAndTokenByClinicId(int clinicId);

    ServerInfoAndTokenAndNewestPostId queryServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(String teamId, String channelId);
}
