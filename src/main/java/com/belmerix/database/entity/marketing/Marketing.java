/*
 * A Room row for one pushed post. Its id is generated by the database, and its title, content and
 * time are kept as text alongside the two int flags.
 */
package com.belmerix.database.entity.marketing;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A marketing / system / control-channel post received by push. channelTag tells the channels
 * apart (0 marketing, 1 control channel, 2 system post, 3 delete-account post); isSync 0 means
 * the post is still unread.
 */
@Entity(tableName = "Marketing")
public class Marketing {
    /**
     * The constructor leaves id at 0, so Room assigns the rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String content;
    private String time;
    /**
     * The SQL column is is_sync, not isSync, so raw queries on this table must use the underscored
     * name.
     */
    @ColumnInfo(name = "is_sync")
    private int isSync;
    /**
     * Stored as a plain int. Nothing here rejects a value outside the tags the class comment
     * lists.
     */
    private int channelTag;

    public Marketing(String title, String content, String time, int isSync, int channelTag) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.isSync = isSync;
        this.channelTag = channelTag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(int channelTag) {
        this.channelTag = channelTag;
    }
}
