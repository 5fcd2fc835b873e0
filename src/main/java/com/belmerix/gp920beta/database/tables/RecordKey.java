/*
 * Defines the record_key table as column name constants plus a CREATE TABLE statement that
 * createTable builds and runs. Each row gets an autoincrement id, and result_key must be present
 * and unique, so a second insert with the same result_key fails.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class RecordKey extends Table {
    public static String ID = "record_key_id";
    public static String REFERENCE_ID = "reference_id";
    public static String RESULT_KEY = "result_key";
    public static String RECORD_KEY = "record_key";
    public static String UNREAD_COMMENT_COUNT = "unread_comment_count";
    public static String ROOT_ID = "root_id";
    public static String PROPS = "props";
    public RecordKey() {
        tableName = "record_key";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Every column except the id and result_key accepts null.
        StringBuilder createRecordKeyTable = new StringBuilder()
                .append("CREATE TABLE ")
                .append(getTableName())
                .append(" (")
                .append(ID).append(" INTEGER primary key autoincrement, ")
                .append(REFERENCE_ID).append(" INTEGER, ")
                .append(RESULT_KEY).append(" TEXT NOT NULL UNIQUE, ")
                .append(RECORD_KEY).append(" TEXT, ")
                .append(UNREAD_COMMENT_COUNT).append(" INTEGER, ")
                .append(ROOT_ID).append(" TEXT, ")
                .append(PROPS).append(" TEXT ); ");

        db.execSQL(createRecordKeyTable.toString());
    }

    /**
     * Adds no seed rows, so the table starts empty.
     */
    @Override
    public void initData(SQLiteDatabase db) {

    }
}
