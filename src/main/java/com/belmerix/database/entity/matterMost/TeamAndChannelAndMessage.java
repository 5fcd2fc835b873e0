package com.belmerix.database.entity.matterMost;

/**
 * Query result: a team's server address and token, one of its channels, and the newest post id.
 */
public class TeamAndChannelAndMessage {
    private String serverInfo;
    private String token;
    private String channelId;
    private String postId;

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
