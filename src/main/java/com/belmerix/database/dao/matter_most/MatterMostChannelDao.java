package com.belmerix.database.dao.matter_most;

import com.belmerix.database.entity.matterMost.MatterMostChannel;

import java.util.List;

/**
 * Mattermost channels, keyed by channelId. A channel belongs to a connection through its team.
 */
public interface MatterMostChannelDao {
    long insert(MatterMostChannel matterMostChannel);

    int update(MatterMostChannel matterMostChannel);

    void nukeTable();

    MatterMostChannel queryMatterMostChannelByChannelId(String channelId);

    MatterMostChannel queryMatterMostChannelByConnectionUid(int connectionUid);

    List<MatterMostChannel> queryIsHiddenMatterMostChannel();
}
