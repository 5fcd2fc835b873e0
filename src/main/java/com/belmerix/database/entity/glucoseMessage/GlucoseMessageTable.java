/*
 * Plain holder for one glucose message post. It stores post, channel and user IDs, a result key, a
 * root ID, the message text, a long creation value and a JsonObject of properties. It shares
 * resultKey, rootId and props with GlucoseMessageChannel but has no link to it in code.
 */
package com.belmerix.database.entity.glucoseMessage;

import com.google.gson.JsonObject;

public class GlucoseMessageTable {

    private String postId;
    private String channelId;
    private String userId;
    private String resultKey;
    private String rootId;
    private String glucoseMessage;
    /**
     * Kept as a long rather than a string. Nothing here converts or checks its units.
     */
    private long createAt;
    private JsonObject props;

    /**
     * Every field is set directly from the eight arguments, with no null or range checks. The
     * argument order must match the parameter list exactly, because six of the arguments are
     * Strings and a swap would still compile.
     */
    public GlucoseMessageTable(String postId, String channelId, String userId,
                               String resultKey, String rootId,
                               String glucoseMessage, long createAt, JsonObject props) {
        this.postId = postId;
        this.channelId = channelId;
        this.userId = userId;
        this.resultKey = resultKey;
        this.rootId = rootId;
        this.glucoseMessage = glucoseMessage;
        this.createAt = createAt;
        // The JsonObject is kept by reference, so a caller that later changes it also changes this
        // message's props.
        this.props = props;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getGlucoseMessage() {
        return glucoseMessage;
    }

    public void setGlucoseMessage(String glucoseMessage) {
        this.glucoseMessage = glucoseMessage;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public JsonObject getProps() {
        return props;
    }

    public void setProps(JsonObject props) {
        this.props = props;
    }
}
