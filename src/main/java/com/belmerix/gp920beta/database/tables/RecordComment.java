/*
 * Creates the record_comment table of comments tied to a reference id, each with author, text,
 * post time and sync state. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class RecordComment extends Table {
    public static String ID = "record_id";
    public static String CID = "cid";
    public static String REFERENCE_ID = "reference_id";
    public static String AUTHOR_ID = "author_id";
    public static String AUTHOR_NAME = "author_name";
    public static String COMMENT = "comment";
    public static String POST_TIME = "post_time";
    public static String IS_SYNCED = "is_synced"; // 0 : 待送出, 1 : syn success, 2 : syn fail

    public RecordComment() {
        tableName = "record_comment";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // CID is NOT NULL UNIQUE, so each cid appears once and a repeated insert fails. POST_TIME
        // is INTEGER, so times are held as numbers, not formatted strings.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + CID + " INTEGER NOT NULL UNIQUE, "
                + REFERENCE_ID + " INTEGER, "
                + AUTHOR_ID + " INTEGER, "
                + AUTHOR_NAME + " TEXT, "
                + COMMENT + " TEXT, "
                + POST_TIME + " INTEGER, "
                + IS_SYNCED + " INTEGER"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
