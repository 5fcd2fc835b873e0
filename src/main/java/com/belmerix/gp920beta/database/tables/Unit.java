/*
 * Defines the unit table with columns id, name and ui_type. id is an integer primary key declared
 * without autoincrement. createTable runs the CREATE statement, and initData inserts nothing.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * 將單位的 id、名字、ui type 寫在 Unit 這張 table 中
 */
public class Unit extends Table {
    public static String ID = "id";
    public static String NAME = "name";
    public static String UI_TYPE = "ui_type";

    public Unit() {
        tableName = "unit";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder createUnitTable = new StringBuilder()
                .append("CREATE TABLE ")
                .append(getTableName())
                .append(" (")
                .append(ID).append(" INTEGER primary key, ")
                .append(NAME).append(" TEXT, ")
                .append(UI_TYPE).append(" INTEGER);");

        db.execSQL(createUnitTable.toString());
    }

    /**
     * Leaves the table empty after it is created.
     */
    @Override
    public void initData(SQLiteDatabase db) {

    }
}
