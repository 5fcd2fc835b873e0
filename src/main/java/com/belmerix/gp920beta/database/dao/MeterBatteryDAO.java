/*
 * Appends battery voltage readings to a meter-battery table, each with its fetch time and a synced
 * flag. Each instance takes its writable database from the shared DatabaseHelper.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.MeterBattery;
import com.belmerix.gp920beta.models.MeterBatteryEntity;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MeterBatteryDAO {

    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase db;
    private MeterBattery meterBattery;

    /**
     * Unlike the plan DAO this is not a singleton, and each construction obtains a database handle
     * again.
     */
    public MeterBatteryDAO(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        meterBattery = new MeterBattery();
    }

    /**
     * The three entity values are copied into a new row; a failed insert is not reported to the
     * caller.
     */
    public void insertMeterBattery(MeterBatteryEntity meterBatteryEntity) {
        ContentValues values = new ContentValues();
        values.put(MeterBattery.VOLTAGE, meterBatteryEntity.getVoltage());
        values.put(MeterBattery.FETCH_DATETIME, meterBatteryEntity.getDateTime());
        values.put(MeterBattery.IS_SYNCED, meterBatteryEntity.getIsSynced());
        meterBattery.insert(db, null, values);
    }
}
