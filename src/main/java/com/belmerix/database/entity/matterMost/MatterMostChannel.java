package com.belmerix.database.entity.matterMost;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Mattermost channel of a team. isHidden is 0 for a visible channel and 1 for one the user
 * hid; deleteDatetime records when it was removed from the list.
 */
@Entity(tableName = "MatterMostChannel")
public class MatterMostChannel {
    @PrimaryKey
    @NonNull
    private String channelId;
    private String teamId;
    private int isHidden;
    private String deleteDatetime;

    public MatterMostChannel(String teamId, @NonNull String channelId) {
        this.teamId = teamId;
        this.channelId = channelId;
        // New channels start visible and not deleted.
        this.isHidden = 0;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public String getDeleteDatetime() {
        return deleteDatetime;
    }

    public void setDeleteDatetime(String deleteDatetime) {
        this.deleteDatetime = deleteDatetime;
    }
}
