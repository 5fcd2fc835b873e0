/*
 * Creates the avatar table, which links an id and uid to an avatar key, and seeds no rows.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class Avatar extends Table {
    public static String ID = "id";
    public static String UID = "uid";
    public static String AVATAR_KEY = "avatar_key";

    public Avatar() {
        tableName = "avatar";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // AVATAR_KEY is NOT NULL UNIQUE, so inserting a null key or a repeated key fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + UID + " INTEGER, "
                + AVATAR_KEY + " TEXT NOT NULL UNIQUE"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
