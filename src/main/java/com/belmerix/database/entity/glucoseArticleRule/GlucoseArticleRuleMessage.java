package com.belmerix.database.entity.glucoseArticleRule;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An article-rule message pushed to the user, keyed by its push time text. unreadCount drops to 0
 * once the support channel has been opened.
 */
@Entity(tableName = "GlucoseArticleRuleMessage")
public class GlucoseArticleRuleMessage {
    private String content;
    private int unreadCount;
    @PrimaryKey
    @NonNull
    private String pushTime;

    public GlucoseArticleRuleMessage(String content, int unreadCount, @NonNull String pushTime) {
        this.content = content;
        this.unreadCount = unreadCount;
        this.pushTime = pushTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @NonNull
    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(@NonNull String pushTime) {
        this.pushTime = pushTime;
    }
}
