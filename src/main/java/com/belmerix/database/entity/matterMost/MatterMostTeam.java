/*
 * Room entity holding per-team state for one connection on one server: an unread counter, the last
 * read post id, and a token with the time it was obtained, both kept as plain strings. Rows are
 * created through the three-key constructor and then filled in through setters.
 */
package com.belmerix.database.entity.matterMost;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "MatterMostTeam", primaryKeys = {"connectionUid", "teamId", "serverInfo"})
public class MatterMostTeam {
    private int connectionUid;
    @NonNull
    private String serverInfo;
    @NonNull
    private String teamId;
    private int unreadCount;
    private String lastReadPostId;
    private String token;
    private String tokenGetDatetime;

    // Only the key fields are set and the counter starts at 0; lastReadPostId, token and
    // tokenGetDatetime stay null until their setters are called.
    public MatterMostTeam(int connectionUid, @NonNull String serverInfo, @NonNull String teamId) {
        this.connectionUid = connectionUid;
        this.serverInfo = serverInfo;
        this.teamId = teamId;
        this.unreadCount = 0;
    }

    public int getConnectionUid() {
        return connectionUid;
    }

    public void setConnectionUid(int connectionUid) {
        this.connectionUid = connectionUid;
    }

    @NonNull
    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(@NonNull String serverInfo) {
        this.serverInfo = serverInfo;
    }

    @NonNull
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(@NonNull String teamId) {
        this.teamId = teamId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastReadPostId() {
        return lastReadPostId;
    }

    public void setLastReadPostId(String lastReadPostId) {
        this.lastReadPostId = lastReadPostId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenGetDatetime() {
        return tokenGetDatetime;
    }

    public void setTokenGetDatetime(String tokenGetDatetime) {
        this.tokenGetDatetime = tokenGetDatetime;
    }
}
