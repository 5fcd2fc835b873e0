/*
 * Same shape as the holder carrying rootId, but with matterMostUid in its place: team id, server,
 * channel id, token and a Gson JsonObject of props. Each field is set only through its setter and
 * is null until then.
 */
package com.belmerix.database.entity.matterMost;

import com.google.gson.JsonObject;

public class TeamIdAndMessageChannelUid {
    private String teamId;
    private String serverInfo;
    private String channelId;
    private String token;
    /**
     * matterMostUid is an opaque String here; nothing in the class checks or parses it.
     */
    private String matterMostUid;
    /**
     * getProps() hands back the same JsonObject that was set, so changes a caller makes to it are
     * visible through this holder too.
     */
    private JsonObject props;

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

    public String getMatterMostUid() {
        return matterMostUid;
    }

    public void setMatterMostUid(String matterMostUid) {
        this.matterMostUid = matterMostUid;
    }

    public JsonObject getProps() {
        return props;
    }

    public void setProps(JsonObject props) {
        this.props = props;
    }
}
