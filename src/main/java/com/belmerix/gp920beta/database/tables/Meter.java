/*
 * Creates the meter table, with one row per meter keyed by serial number, holding model, firmware,
 * counts, sync times and status fields. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class Meter extends Table {
    /**
     * Being TEXT, this primary key does not alias the rowid, unlike the INTEGER keys of the other
     * tables. A repeated serial violates the key on a plain insert.
     */
    public static String SERIAL_NUMBER = "serial_number";
    public static String METER_MODEL = "meter_model";
    public static String FIRMWARE_VERSION = "firmware_version";
    public static String CREATE_TIME = "create_time";
    public static String NAME = "name";
    public static String LAST_SYNC_TIME = "last_sync_time";
    public static String STATUS = "status"; // 0:unavailable 1:available 2:memory error 3:battery error
    /**
     * TOTAL_COUNT, REST_COUNT, OTHER_UID_COUNT and NEGOTIATE_UID are INTEGER columns. Apart from
     * STATUS and the DATE columns, the rest are TEXT.
     */
    public static String TOTAL_COUNT = "total_count";
    public static String REST_COUNT = "rest_count";
    public static String MAC_ADDRESS = "mac_address";
    public static String REGISTER_TIME = "register_time";
    public static String WARRANTY_TIME = "warranty_time";
    public static String METER_ALARM = "meter_alarm";
    public static String OTHER_UID_COUNT = "other_uid_count"; // 約定資料中屬於其他人的number
    public static String NEGOTIATE_UID = "negotiate_uid"; // 協議中的臨時uid
    public static String REGISTER_CLINIC = "register_clinic";
    public static String BATTERY = "battery";
    /**
     * Here IS_SYNCED is a TEXT column, so an integer bound to it is stored as text. A comparison
     * such as is_synced = 1 still matches, because SQLite applies the column's text affinity to
     * the number.
     */
    public static String IS_SYNCED = "is_synced";
    public static String TRIGGER_TIME = "trigger_time";
    public static String REPAIR_DATA_MODE = "repair_data_mode";

    public Meter() {
        tableName = "meter";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // A plain CREATE TABLE throws if the meter table already exists.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + SERIAL_NUMBER + " TEXT primary key, "
                + METER_MODEL + " TEXT, "
                + FIRMWARE_VERSION + " TEXT, "
                + CREATE_TIME + " DATE, "
                + NAME + " TEXT, "
                + LAST_SYNC_TIME + " DATE, "
                + STATUS + " INTEGER, "
                + TOTAL_COUNT + " INTEGER, "
                + REST_COUNT + " INTEGER, "
                + MAC_ADDRESS + " TEXT, "
                + REGISTER_TIME + " TEXT, "
                + WARRANTY_TIME + " TEXT, "
                + METER_ALARM + " TEXT, "
                + OTHER_UID_COUNT + " INTEGER, "
                + NEGOTIATE_UID + " INTEGER,"
                + REGISTER_CLINIC + " TEXT ,"
                + BATTERY + " TEXT ,"
                + IS_SYNCED + " TEXT ,"
                + TRIGGER_TIME + " TEXT ,"
                + REPAIR_DATA_MODE + " TEXT "
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {
    }
}
