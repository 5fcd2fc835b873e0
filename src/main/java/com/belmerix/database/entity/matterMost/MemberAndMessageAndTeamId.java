package com.belmerix.database.entity.matterMost;

/**
 * Query result for a glucose comment: the connection it came through, the commenting member's uid
 * and name, and the comment text, time and root post.
 */
public class MemberAndMessageAndTeamId {
    private int connectionUid;
    private String uid;
    private String name;
    private String glucoseMessage;
    private long createAt;
    private String rootId;

    public int getConnectionUid() {
        return connectionUid;
    }

    public void setConnectionUid(int connectionUid) {
        this.connectionUid = connectionUid;
    }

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

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }
}
