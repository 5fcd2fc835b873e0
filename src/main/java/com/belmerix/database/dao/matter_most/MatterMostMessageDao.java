/*
 * Declares the message store: single and batch inserts returning long ids, a table wipe, the
 * oldest and newest message of a channel, and lists of MemberAndMessage selected by channel or
 * root post. Several of these lists take a createAt value as the point to read new, previous or
 * next messages from.
 */
package com.belmerix.database.dao.matter_most;

import com.belmerix.database.entity.matterMost.MatterMostMessage;
import com.belmerix.database.entity.matterMost.MemberAndMessage;

import java.util.List;

/**
 * Mattermost posts, keyed by postId. The list queries join each post with its author.
 */
public interface MatterMostMessageDao {
    long insert(MatterMostMessage matterMostMessage);

    long[] insert(List<MatterMostMessage> matterMostMessageList);

    void nukeTable();

    MatterMostMessage queryOldestMessage(String channelId);

    MatterMostMessage queryNewestMessage(String channelId);

    List<MemberAndMessage> queryGlucoseCommentMemberWithMessageByRootId(String rootId);

    List<MemberAndMessage> queryNewGlucoseCommentMemberWithMessageByRootIdAndCreateAt(String rootId, long createAt);

    List<MemberAndMessage> queryNewMemberWithMessageByChannelIdAndCreateAt(String channelId, long createAt);

    List<MemberAndMessage> queryPreviousMemberWithMessageByChannelIdAndCreateAt(String channelId, long createAt);

    List<MemberAndMessage> queryNextMemberWithMessageByChannelIdAndCreateAt(String channelId, long createAt);

    List<MemberAndMessage> queryLatest60MemberWithMessageByChannelId(String channelId);

    MemberAndMessage queryMessageByPostId(String recordItemPostId);
}
