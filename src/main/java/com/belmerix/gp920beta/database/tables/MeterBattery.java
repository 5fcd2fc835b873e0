/*
 * Creates the meterBattery table of battery voltage readings, each tied to a meter serial number,
 * with a fetch time and a sync flag. No rows are seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MeterBattery extends Table {
    public static String ID = "meter_battery_id";
    public static String VOLTAGE = "voltage";
    public static String FETCH_DATETIME = "fetch_datetime";
    public static String IS_SYNCED = "is_synced"; // cloud synced flag
    public static String METER_SN = "meter_sn";

    public MeterBattery() {
        tableName = "meterBattery";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
          // VOLTAGE is REAL, so fractional volts keep their decimals. METER_SN is plain TEXT with
          // no foreign key, so a reading may name a serial that has no row in the meter table.
          db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + VOLTAGE + " REAL, "
                + FETCH_DATETIME + " TEXT, "
                + IS_SYNCED + " INTEGER,"
                + METER_SN + " TEXT"
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
