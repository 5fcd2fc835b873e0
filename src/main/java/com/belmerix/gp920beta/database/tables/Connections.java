/*
 * Creates the connections table. Each row holds a uid, a type code and contact fields for one
 * connection. No rows are seeded. The constants name the columns for the create statement and for
 * other code.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class Connections extends Table {
    public static String ID = "id";
    public static String UID = "uid";
    public static String TYPE = "type"; // 1:lineConnection,2:email,3:mmConnection
    public static String NAME = "name";
    public static String DESCRIBE = "desc";
    public static String NUMBER = "number";
    public static String ADDRESS = "address"; // url address
    @Deprecated
    public static String IS_AUTHORIZED = "is_authorized";
    public static String ADMINISTRATOR = "administrator"; // 主管名稱
    public static String EMAIL = "email";
    public static String STATUS = "status"; //mmConnection status ==>1: accept, 2: reject, 3:await accept
    public static String IS_ENABLE_MM_SERVICE = "isEnableMMService";  //mmConnection sync enable
    public static String LATEST_TIME = "latestTime"; //mmConnection list time

    public Connections() {
        tableName = "connections";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op when the table is already present, unlike the plain
        // creates of the other tables. An existing connections table therefore keeps its old
        // columns, and columns added to this statement never reach it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + UID + " INTEGER, "
                + TYPE + " INTEGER, "
                + NAME + " TEXT, "
                + DESCRIBE + " TEXT , "
                + NUMBER + " TEXT , "
                + ADDRESS + " TEXT , "
                + ADMINISTRATOR + " TEXT , "
                + EMAIL + " TEXT , "
                + IS_ENABLE_MM_SERVICE + " INTEGER , "
                + STATUS + " INTEGER , "
                + LATEST_TIME + " TEXT );");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
