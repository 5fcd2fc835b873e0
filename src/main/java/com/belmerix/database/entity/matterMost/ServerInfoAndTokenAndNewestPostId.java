package com.belmerix.database.entity.matterMost;

/**
 * Query result: a team's server address and token plus the id of the newest stored post in one of
 * its channels (null when the channel has no stored post).
 */
public class ServerInfoAndTokenAndNewestPostId {
    private String serverInfo;
    private String postId;
    private String token;

    public ServerInfoAndTokenAndNewestPostId(String serverInfo, String postId, String token) {
        this.serverInfo = serverInfo;
        this.postId = postId;
        this.token = token;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
