/*
 * Creates the note table, which holds one text note per reference id with a last update time and a
 * sync flag. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class Note extends Table {
    public static String ID = "id";
    public static String REFERENCE_ID = "reference_id";
    public static String NOTE = "note";
    public static String LAST_UPDATE = "last_update";
    public static String IS_SYNCED = "is_synced";

    public Note() {
        tableName = "note";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // REFERENCE_ID is NOT NULL UNIQUE, so a second note for the same reference fails on a
        // plain insert. Changing a note means updating its existing row.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + REFERENCE_ID + " INTEGER NOT NULL UNIQUE, "
                + NOTE + " TEXT, "
                + IS_SYNCED + " INTEGER, "
                + LAST_UPDATE + " TEXT"
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
