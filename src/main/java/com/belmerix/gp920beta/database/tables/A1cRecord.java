/*
 * Builds the a1c_record table in a SQLCipher database from the column-name constants, and seeds no
 * rows.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class A1cRecord extends Table {
    public static String ID = "record_id";
    public static String UID = "uid";
    public static String EFFECTIVE_DATE = "effective_date";
    public static String USAGE = "usage";
    public static String A1C_RECORD = "a1c_record";
    public static String DEL_TAG = "del_tag";
    public static String SOURCE_NAME = "source_name";

    public A1cRecord() {
        tableName = "a1c_record";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE fails if the table already exists, so this must run only when the
        // table is absent. ID has no autoincrement, so SQLite may reuse the id of a deleted last
        // row.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key, "
                + UID + " INTEGER, "
                + EFFECTIVE_DATE + " DATE, "
                + USAGE + " TEXT, "
                + A1C_RECORD + " TEXT, "
                + DEL_TAG + " INTEGER, "
                + SOURCE_NAME + " TEXT "
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
