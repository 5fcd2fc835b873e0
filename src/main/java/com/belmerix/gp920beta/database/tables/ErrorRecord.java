/*
 * Defines the errorRecord table. Its column names are static strings shared with the DAO, and its
 * DDL creates an autoincrement integer key, integer measurement and code columns, a TEXT datetime
 * and an integer sync flag.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ErrorRecord extends Table {
    public static String ID = "error_record_id";
    public static String ERROR_NUMBER = "error_number";
    public static String THERMAL = "thermal";
    public static String GLUCOSE_VALUE = "glucose_value";
    public static String CUSTOMER_CODE = "customer_code";
    public static String FORMULA_CODE = "formula_code";
    public static String CURRENT = "current";
    /**
     * Stored as TEXT; the DAO finds duplicates by exact string equality on this column.
     */
    public static String DATETIME = "datetime";
    public static String IS_SYNCED = "is_synced";

    public ErrorRecord() {
        // createTable reads this name through getTableName, so it must be set before the table is
        // created.
        this.tableName = "errorRecord";
    }

    @Override
    public void createTable(SQLiteDatabase sqLiteDatabase) {
        String CREATE_ERROR_RECORD_TABLE = "CREATE TABLE " + getTableName() + " ("
                + ID + " INTEGER primary key autoincrement, "
                + ERROR_NUMBER + " INTEGER, "
                + THERMAL + " INTEGER, "
                + GLUCOSE_VALUE + " INTEGER, "
                + CUSTOMER_CODE + " INTEGER, "
                + FORMULA_CODE + " INTEGER, "
                + CURRENT + " INTEGER, "
                + DATETIME + " TEXT, "
                + IS_SYNCED + " INTEGER);";
        sqLiteDatabase.execSQL(CREATE_ERROR_RECORD_TABLE);
    }

    @Override
    public void initData(SQLiteDatabase db) {

    }


}
