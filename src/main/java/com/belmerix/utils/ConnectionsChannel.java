/*
 * Holder for one channel: its id, name, the member, message and team records that belong to it,
 * and the time of its latest message. All are set once in the constructor and there are no
 * setters; the list is kept as passed, not copied.
 */
package com.belmerix.utils;

import com.belmerix.database.entity.matterMost.MemberAndMessageAndTeamId;

import java.util.List;

public class ConnectionsChannel {

    private int uid;
    private String name;
    private List<MemberAndMessageAndTeamId> memberAndMessageAndTeamId;
    private long messageLastTime;

    public ConnectionsChannel(int uid, String name, List<MemberAndMessageAndTeamId> memberAndMessageAndTeamId, long messageLastTime) {
        this.uid = uid;
        this.name = name;
        this.memberAndMessageAndTeamId = memberAndMessageAndTeamId;
        this.messageLastTime = messageLastTime;
    }

    public int getUid() {
        return uid;
    }


    public String getName() {
        return name;
    }

    public List<MemberAndMessageAndTeamId> getMemberAndMessageAndTeamId() {
        return memberAndMessageAndTeamId;
    }

    public long getMessageLastTime() {
        return messageLastTime;
    }
}
