package com.belmerix.database.dao.matter_most;

import com.belmerix.database.entity.matterMost.MatterMostMember;

/**
 * Members of Mattermost channels, keyed by their Mattermost user id.
 */
public interface MatterMostMemberDao {
    long insert(MatterMostMember matterMostMember);

    void nukeTable();

    MatterMostMember queryMatterMostMemberByUid(String uid);
}
