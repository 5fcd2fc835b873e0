package com.belmerix.database.dao.glucose_article_rule;

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule;

import java.util.List;

/**
 * The article rules fetched from the server, one row per matchRuleID.
 */
public interface GlucoseArticleRuleDao {
    void insertGlucoseArticleRule(List<GlucoseArticleRule> glucoseArticleRuleList);

    List<GlucoseArticleRule> queryAllGlucoseArticleRule();

    GlucoseArticleRule queryGlucoseArticleRule();

    void nukeTable();
}
