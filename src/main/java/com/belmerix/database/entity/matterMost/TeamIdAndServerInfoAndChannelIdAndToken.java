/*
 * A query result with four String fields and no constructor. Every field starts null until a
 * setter fills it.
 */
package com.belmerix.database.entity.matterMost;

/**
 * Query result: a connection's team id, server address, channel id and token.
 */
public class TeamIdAndServerInfoAndChannelIdAndToken {
    /**
     * These are the same four fields, in the same order, as in TeamIdAndServerIdAndChannelId.
     */
    private String teamId;
    private String serverInfo;
    private String channelId;
    private String token;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
