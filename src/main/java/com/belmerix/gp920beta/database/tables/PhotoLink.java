/*
 * Creates the photo_link table, where each row stores photo data as a BLOB under a reference id,
 * code and pid. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PhotoLink extends Table {
    public static String ID = "photo_id";
    public static String REFERENCE_ID = "reference_id";
    public static String CODE = "code";
    public static String PID = "pid";
    public static String PHOTO_LINK = "photo_link";

    public PhotoLink() {
        tableName = "photo_link";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // PID is NOT NULL UNIQUE, so storing the same pid twice fails unless the insert uses a
        // conflict clause.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + REFERENCE_ID + " INTEGER, "
                + CODE + " TEXT, "
                + PID + " INTEGER NOT NULL UNIQUE, "
                + PHOTO_LINK + " BLOB"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
