/*
 * Plain holder, without Room annotations, that pairs team fields (connection, team id, server,
 * unread count) with one message's fields: its channel, uid, text, attached file ids and creation
 * time. It has only the default constructor, so every field keeps its default value (null or 0)
 * until a setter is called.
 */
package com.belmerix.database.entity.matterMost;

import androidx.annotation.NonNull;

import java.util.List;

public class TeamAndMessage {
    private int connectionUid;

    @NonNull
    private String teamId;

    private String serverInfo;

    @NonNull
    private String channelId;

    private int unreadCount;

    private String uid;

    private String message;

    /**
     * The list is stored and returned by reference; neither the setter nor the getter makes a
     * copy, so a caller's later changes to the list show up here.
     */
    private List<String> fileIds;

    private long createAt;

    public int getConnectionUid() {
        return connectionUid;
    }

    public void setConnectionUid(int connectionUid) {
        this.connectionUid = connectionUid;
    }

    @NonNull
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(@NonNull String teamId) {
        this.teamId = teamId;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
