package com.belmerix.database.dao;

import com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel;

/**
 * The Mattermost thread (root post and props) that belongs to one glucose result of one
 * connection.
 */
public interface GlucoseMessageChannelDao {
    void insertGlucoseMessageChannel(GlucoseMessageChannel glucoseMessageChannel);

    void nukeTable();

    GlucoseMessageChannel queryGlucoseMessageChannel(int connectionUid, String resultKey);
}
