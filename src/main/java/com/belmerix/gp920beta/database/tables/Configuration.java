/*
 * Creates the configuration table of text values filed under a section and a name, and seeds no
 * rows.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class Configuration extends Table {
    public static String ID = "config_id";
    public static String CONFIGURATION_SECTION = "section";
    public static String CONFIGURATION_NAME = "name";
    public static String VALUE = "value";

    public Configuration() {
        tableName = "configuration";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Neither section nor name is unique, so the same pair can be stored twice, and a lookup
        // by section and name may return several rows.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + CONFIGURATION_SECTION + " TEXT, "
                + CONFIGURATION_NAME + " TEXT, "
                + VALUE + " TEXT"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
