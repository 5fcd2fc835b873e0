/*
 * Declares the operations on GlucoseArticleRuleMessage rows: insert one message, update a list,
 * clear the table, and read back either a list or a single message.
 */
package com.belmerix.database.dao.glucose_article_rule;

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage;

import java.util.List;

/**
 * Article-rule messages pushed to the user, keyed by push time.
 */
public interface GlucoseArticleRuleMessageDao {
    void insertGlucoseArticleRuleMessage(GlucoseArticleRuleMessage glucoseArticleRuleMessage);

    void updateGlucoseArticleRule(List<GlucoseArticleRuleMessage> glucoseArticleRuleMessageList);

    void nukeTable();

    List<GlucoseArticleRuleMessage> queryGlucoseArticleRuleMessageHaveUnreadCount();

    GlucoseArticleRuleMessage queryGlucoseArticleRuleMessage();
}
