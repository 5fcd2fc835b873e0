/*
 * Declares Marketing table operations: an insert returning a long, a varargs update returning an
 * int, clearing the table, and lookups and unread counts by channelTag.
 */
package com.belmerix.database.dao;

import com.belmerix.database.entity.marketing.Marketing;

import java.util.List;

public interface MarketingDao {
    long insert(Marketing marketing);

    int updateMarketing(Marketing... marketing);

    void nukeTable();

    Marketing queryNewestMarketingByChannelTag(int channelTag);

    List<Marketing> queryMarketingIsNotSyncByChannelTag(int channelTag);

    int queryMarketingUnreadCount();

    int queryMarketingUnreadCountByChannelTag(int channelTag);
}
