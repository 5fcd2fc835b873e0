/*
 * A Room row for one post, keyed by its post id. It holds text ids linking the post to its
 * channel, root, parent and original posts and to its user, plus the body, file id list, JSON
 * props and a long createAt.
 */
package com.belmerix.database.entity.matterMost;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * One Mattermost post. fileIds and props are stored as text through StringListConverter and
 * JsonObjectConverter.
 */
@Entity(tableName = "MatterMostMessage")
public class MatterMostMessage {
    /**
     * postId is the primary key, so storing a post with the same id again targets the same row.
     */
    @PrimaryKey
    @NonNull
    private String postId;
    private String channelId;
    private String rootId;
    private String parentId;
    private String originalId;
    private String userId;
    private String message;
    /**
     * getFileIds and getProps return the stored objects themselves, not copies. A caller that
     * changes the list or the JsonObject changes this message too.
     */
    private List<String> fileIds;
    private JsonObject props;
    /**
     * A long, so it is 0 when not set. The DAO's createAt parameters compare against this value.
     */
    private long createAt;

    /**
     * postId is the sixth argument, not the first. Passing the ids in field order would put
     * channelId into the key.
     */
    public MatterMostMessage(String channelId, String rootId, String parentId, String originalId,
                             String userId, @NonNull String postId, String message,
                             List<String> fileIds, JsonObject props, long createAt) {
        this.channelId = channelId;
        this.rootId = rootId;
        this.parentId = parentId;
        this.originalId = originalId;
        this.userId = userId;
        this.postId = postId;
        this.message = message;
        this.fileIds = fileIds;
        this.props = props;
        this.createAt = createAt;
    }

    @NonNull
    public String getPostId() {
        return postId;
    }

    public void setPostId(@NonNull String postId) {
        this.postId = postId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public JsonObject getProps() {
        return props;
    }

    public void setProps(JsonObject props) {
        this.props = props;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
