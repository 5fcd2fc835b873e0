/*
 * Creates the noteOption table of options, each with a type, text, icon, visibility flag and unit
 * id. initData adds no rows, so the table starts empty.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NoteOption extends Table {
    public static String ID = "id";
    public static String OPTION_TYPE = "option_type";
    public static String OPTION_TEXT = "option_text";
    public static String OPTION_ICON = "option_icon";
    public static String VISIBLE = "visible";
    public static String UNIT_ID = "unit_id";

    public NoteOption() {
        tableName = "noteOption";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // ID has no autoincrement, so rows can be inserted with explicit ids. When the id is
        // omitted, SQLite picks one above the current maximum.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key, "
                + OPTION_TYPE + " INTEGER, "
                + OPTION_TEXT + " TEXT, "
                + OPTION_ICON + " TEXT, "
                + VISIBLE + " INTEGER, "
                + UNIT_ID + " INTEGER"
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {
    }
}
