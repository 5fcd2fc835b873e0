/*
 * Creates the photo_link_without_sync table of photo BLOBs, each under a reference id and code,
 * with an upload flag. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PhotoLinkWithoutSync extends Table {
    public static String ID = "photo_id";
    public static String REFERENCE_ID = "reference_id";
    public static String CODE = "code";
    public static String PHOTO_LINK = "photo_link";
    public static String IS_UPLOAD = "is_upload"; // 0: not uploaded, 1: uploaded

    public PhotoLinkWithoutSync() {
        tableName = "photo_link_without_sync";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Unlike photo_link, this table has no pid column and no unique constraint, so the same
        // reference and code can appear in several rows.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + REFERENCE_ID + " INTEGER, "
                + CODE + " TEXT, "
                + PHOTO_LINK + " BLOB, "
                + IS_UPLOAD + " INTEGER"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
