/*
 * A Room row for one member, with four text columns and an int identity.
 */
package com.belmerix.database.entity.matterMost;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A member of a Mattermost channel. matterMostUid is the Mattermost user id (the key), uid the
 * app's own user id held as text.
 */
@Entity(tableName = "MatterMostMember")
public class MatterMostMember {
    @PrimaryKey
    @NonNull
    private String matterMostUid;
    private String channelId;
    private String uid;
    private String name;
    /**
     * A primitive int, so it is 0 when not set and can never be null.
     */
    private int identity;

    /**
     * The argument order (channelId, uid, matterMostUid, name, identity) differs from the field
     * order. MatterMostMemberDao_Impl relies on this order when it rebuilds a row from a cursor.
     */
    public MatterMostMember(String channelId, String uid, @NonNull String matterMostUid, String name, int identity) {
        this.channelId = channelId;
        this.uid = uid;
        this.matterMostUid = matterMostUid;
        this.name = name;
        this.identity = identity;
    }

    @NonNull
    public String getMatterMostUid() {
        return matterMostUid;
    }

    public void setMatterMostUid(@NonNull String matterMostUid) {
        this.matterMostUid = matterMostUid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
