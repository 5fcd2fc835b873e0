/*
 * A Room row holding nine text or int fields for one rule. The constructor takes every field in
 * declaration order and the setters replace them one by one. There is no autoGenerate, so the
 * caller must supply matchRuleID.
 */
package com.belmerix.database.entity.glucoseArticleRule;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One article rule from the server, flattened: the rule chain's version, script and "when" text
 * are repeated on every rule of the chain. matchRuleID is the key, so one row per rule.
 */
@Entity(tableName = "GlucoseArticleRule")
public class GlucoseArticleRule {
    private String version;
    private String script;
    private String when;
    /**
     * The key comes from the caller, so two rules with the same matchRuleID map to the same row.
     */
    @PrimaryKey
    private int matchRuleID;
    private String name;
    private String condition;
    /**
     * interval and times are stored as raw text. Nothing here checks that they parse as numbers,
     * so that is left to whoever reads them.
     */
    private String interval;
    private String times;
    private String message;

    /**
     * The arguments follow the field order exactly: version, script, when, matchRuleID, then name,
     * condition, interval, times and message.
     */
    public GlucoseArticleRule(String version, String script, String when, int matchRuleID,
                              String name, String condition, String interval, String times,
                              String message) {
        this.version = version;
        this.script = script;
        this.when = when;
        this.matchRuleID = matchRuleID;
        this.name = name;
        this.condition = condition;
        this.interval = interval;
        this.times = times;
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public int getMatchRuleID() {
        return matchRuleID;
    }

    public void setMatchRuleID(int matchRuleID) {
        this.matchRuleID = matchRuleID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
