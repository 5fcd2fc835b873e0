package com.belmerix.database.entity.matterMost;

import com.belmerix.utils.MatterMostUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Query result joining a message with its author: the member's uid, name and identity plus the
 * message's postId, text, files, props and time. status is not a column; it starts NORMAL and
 * DatabaseManager sets it from the state of the glucose record the props point at.
 */
public class MemberAndMessage {
    private String uid;
    private String name;
    private int identity;
    private String postId;
    private String message;
    private List<String> fileIds;
    private JsonObject props;
    private long createAt;
    private MatterMostUtils.GlucoseStatus status = MatterMostUtils.GlucoseStatus.NORMAL;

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

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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

    public MatterMostUtils.GlucoseStatus getStatus() {
        return status;
    }

    public void setStatus(MatterMostUtils.GlucoseStatus status) {
        this.status = status;
    }
}
