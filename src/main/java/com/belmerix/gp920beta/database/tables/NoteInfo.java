/*
 * Creates the noteInfo table, where each row attaches an option id and a numeric value to a
 * reference id. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NoteInfo extends Table {
    public static String ID = "id";
    public static String REFERENCE_ID = "reference_id";
    public static String OPTION_ID = "option_id";
    public static String VALUE = "value";
    public static String IID = "iid"; // only for insulin
    public static String MODIFY_TIME = "modify_time";

    public NoteInfo() {
        tableName = "noteInfo";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // REFERENCE_ID is NOT NULL but not unique, so one reference can carry many option rows.
        // VALUE is REAL, so fractional amounts keep their decimals.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + REFERENCE_ID + " INTEGER NOT NULL, "
                + OPTION_ID + " INTEGER, "
                + VALUE + " REAL, "
                + IID + " INTEGER, "
                + MODIFY_TIME + " TEXT"
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
