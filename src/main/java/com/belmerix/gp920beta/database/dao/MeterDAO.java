/*
 * Stores, updates, lists and removes meter records in one table of the app's SQLCipher database,
 * and in practice finds each row by its serial number. Callers usually go through saveMeterInfo or
 * saveMeterInfoByCallback. These ask isMeterExist for an exact serial match, then either update
 * that row or build a full set of column values and insert it, trying the insert a second time if
 * the first one throws. The read methods walk a cursor over the table and either build a MeterInfo
 * from each row or pull out only the serial column. Most steps write a line to the debug log under
 * one tag.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.Meter;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MeterDeviceUtils;

import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MeterDAO {

    /**
     * Writable database handle, taken once in the constructor and used by every query and write
     * below.
     */
    private SQLiteDatabase db;
    /**
     * Table object that inserts, queries, updates and single deletes go through; deleteAllMeters
     * only asks it for the table name and calls the database directly.
     */
    private Meter meter;
    private String TAG = "MeterDAO";

    /**
     * The writable database is fetched here at construction, so each instance keeps that handle
     * for its whole lifetime.
     */
    public MeterDAO(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        db = databaseHelper.getWritableDatabase();
        meter = new Meter();
    }

    /**
     * classTag only goes into the log to show which caller saved. The choice between update and
     * insert rests on an exact serial match, so a MeterInfo with a null or empty serial always
     * takes the insert path.
     */
    public void saveMeterInfo(MeterInfo meterInfo, String classTag) {
        onAppendMeterLog("saveMeterInfo class Tag " + classTag);
        if (isMeterExist(meterInfo)) {
            updateMeterInfo(meterInfo);
        } else {
            insertMeterInfo(meterInfo);
        }
    }

    /**
     * Copies all twenty MeterInfo fields into column values. insertMeterInfoByCallback and
     * updateMeterInfo build the same set, so a new column has to be added in all three places.
     */
    private void insertMeterInfo(MeterInfo meterInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Meter.SERIAL_NUMBER, meterInfo.getSerialNumber());
        contentValues.put(Meter.CREATE_TIME, meterInfo.getCreateTime());
        contentValues.put(Meter.FIRMWARE_VERSION, meterInfo.getFirmwareVersion());
        contentValues.put(Meter.METER_MODEL, meterInfo.getMeterModel());
        contentValues.put(Meter.NAME, meterInfo.getName());
        contentValues.put(Meter.LAST_SYNC_TIME, meterInfo.getLastSyncTime());
        contentValues.put(Meter.STATUS, meterInfo.getStatus());
        contentValues.put(Meter.TOTAL_COUNT, meterInfo.getTotalCount());
        contentValues.put(Meter.REST_COUNT, meterInfo.getRestCount());
        contentValues.put(Meter.MAC_ADDRESS, meterInfo.getMacAddress());
        contentValues.put(Meter.REGISTER_TIME, meterInfo.getRegisterTime());
        contentValues.put(Meter.WARRANTY_TIME, meterInfo.getWarrantyTime());
        contentValues.put(Meter.METER_ALARM, meterInfo.getMeterAlarm());
        contentValues.put(Meter.OTHER_UID_COUNT, meterInfo.getOtherUidCount());
        contentValues.put(Meter.NEGOTIATE_UID, meterInfo.getNegotiateUid());
        contentValues.put(Meter.REGISTER_CLINIC, meterInfo.getRegisterClinic());
        contentValues.put(Meter.BATTERY, meterInfo.getBattery());
        contentValues.put(Meter.IS_SYNCED, meterInfo.getIsSynced());
        contentValues.put(Meter.TRIGGER_TIME, meterInfo.getTriggerTime());
        contentValues.put(Meter.REPAIR_DATA_MODE, meterInfo.getRepairDataMode());
        onAppendMeterLog("insertMeterInfo 寫入 Meter到DB \n" + meterInfo.toString());

        // If the first insert throws, insertAgain runs with the same values and no callback, and
        // its own failure is only logged. The message from the first exception is logged after the
        // second attempt has finished.
        try {
            meter.insertOrThrow(db, null, contentValues);
        } catch (SQLException e) {
            insertAgain(contentValues, null);
            onAppendMeterLog(" 寫入 Meter 失敗 !!! " + e.getMessage());
        }
    }

    /**
     * Makes the same update-or-insert choice as saveMeterInfo, but the callback runs once the
     * write attempt ends, whether it succeeded or failed, so a caller can chain work after the
     * save.
     */
    public void saveMeterInfoByCallback(MeterInfo meterInfo, String classTag, MeterInfoDoneCallback meterInfoDoneCallback) {
        onAppendMeterLog("saveMeterInfo class Tag " + classTag);
        if (isMeterExist(meterInfo)) {
            updateMeterInfo(meterInfo, meterInfoDoneCallback);
        } else {
            insertMeterInfoByCallback(meterInfo, meterInfoDoneCallback);
        }
    }

    private void insertMeterInfoByCallback(MeterInfo meterInfo, MeterInfoDoneCallback meterInfoDoneCallback) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Meter.SERIAL_NUMBER, meterInfo.getSerialNumber());
        contentValues.put(Meter.CREATE_TIME, meterInfo.getCreateTime());
        contentValues.put(Meter.FIRMWARE_VERSION, meterInfo.getFirmwareVersion());
        contentValues.put(Meter.METER_MODEL, meterInfo.getMeterModel());
        contentValues.put(Meter.NAME, meterInfo.getName());
        contentValues.put(Meter.LAST_SYNC_TIME, meterInfo.getLastSyncTime());
        contentValues.put(Meter.STATUS, meterInfo.getStatus());
        contentValues.put(Meter.TOTAL_COUNT, meterInfo.getTotalCount());
        contentValues.put(Meter.REST_COUNT, meterInfo.getRestCount());
        contentValues.put(Meter.MAC_ADDRESS, meterInfo.getMacAddress());
        contentValues.put(Meter.REGISTER_TIME, meterInfo.getRegisterTime());
        contentValues.put(Meter.WARRANTY_TIME, meterInfo.getWarrantyTime());
        contentValues.put(Meter.METER_ALARM, meterInfo.getMeterAlarm());
        contentValues.put(Meter.OTHER_UID_COUNT, meterInfo.getOtherUidCount());
        contentValues.put(Meter.NEGOTIATE_UID, meterInfo.getNegotiateUid());
        contentValues.put(Meter.REGISTER_CLINIC, meterInfo.getRegisterClinic());
        contentValues.put(Meter.BATTERY, meterInfo.getBattery());
        contentValues.put(Meter.IS_SYNCED, meterInfo.getIsSynced());
        contentValues.put(Meter.TRIGGER_TIME, meterInfo.getTriggerTime());
        contentValues.put(Meter.REPAIR_DATA_MODE, meterInfo.getRepairDataMode());
        onAppendMeterLog("insertMeterInfoByCallback 寫入 Meter到DB \n" + meterInfo.toString());

        // onDone is called right after a successful insert. When an SQLException is thrown,
        // calling it is left to insertAgain, so it fires once in either case.
        try {
            meter.insertOrThrow(db, null, contentValues);
            meterInfoDoneCallback.onDone();
        } catch (SQLException e) {
            insertAgain(contentValues, meterInfoDoneCallback);
            onAppendMeterLog(" 寫入 Meter 失敗 !!! " + e.getMessage());
        }
    }

    /**
     * The finally block runs the callback whether this second insert succeeds or throws; a null
     * callback, as passed by insertMeterInfo, is skipped.
     */
    private void insertAgain(ContentValues contentValues, MeterInfoDoneCallback meterInfoDoneCallback) {
        try {
            meter.insertOrThrow(db, null, contentValues);
        } catch (SQLException e) {
            onAppendMeterLog(" 寫入 Again Meter 失敗 !!! " + e.getMessage());
        } finally {
            if (meterInfoDoneCallback != null) {
                meterInfoDoneCallback.onDone();
            }
        }
    }

    /**
     * Overload with no completion callback.
     */
    public void updateMeterInfo(MeterInfo meterInfo) {
        updateMeterInfo(meterInfo, null);
    }

    /**
     * Every column, including the serial itself, is replaced with the value from meterInfo on the
     * row whose serial equals meterInfo's serial. A partly filled object therefore overwrites
     * stored data with whatever its getters return.
     */
    public void updateMeterInfo(MeterInfo meterInfo, MeterInfoDoneCallback meterInfoDoneCallback) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Meter.SERIAL_NUMBER, meterInfo.getSerialNumber());
        contentValues.put(Meter.CREATE_TIME, meterInfo.getCreateTime());
        contentValues.put(Meter.FIRMWARE_VERSION, meterInfo.getFirmwareVersion());
        contentValues.put(Meter.METER_MODEL, meterInfo.getMeterModel());
        contentValues.put(Meter.NAME, meterInfo.getName());
        contentValues.put(Meter.LAST_SYNC_TIME, meterInfo.getLastSyncTime());
        contentValues.put(Meter.STATUS, meterInfo.getStatus());
        contentValues.put(Meter.TOTAL_COUNT, meterInfo.getTotalCount());
        contentValues.put(Meter.REST_COUNT, meterInfo.getRestCount());
        contentValues.put(Meter.MAC_ADDRESS, meterInfo.getMacAddress());
        contentValues.put(Meter.REGISTER_TIME, meterInfo.getRegisterTime());
        contentValues.put(Meter.WARRANTY_TIME, meterInfo.getWarrantyTime());
        contentValues.put(Meter.METER_ALARM, meterInfo.getMeterAlarm());
        contentValues.put(Meter.OTHER_UID_COUNT, meterInfo.getOtherUidCount());
        contentValues.put(Meter.NEGOTIATE_UID, meterInfo.getNegotiateUid());
        contentValues.put(Meter.REGISTER_CLINIC, meterInfo.getRegisterClinic());
        contentValues.put(Meter.BATTERY, meterInfo.getBattery());
        contentValues.put(Meter.IS_SYNCED, meterInfo.getIsSynced());
        contentValues.put(Meter.TRIGGER_TIME, meterInfo.getTriggerTime());
        contentValues.put(Meter.REPAIR_DATA_MODE, meterInfo.getRepairDataMode());

        String where = Meter.SERIAL_NUMBER + " = ?";
        // String.valueOf turns a null serial into the text "null", so the bound argument itself is
        // never null.
        String[] whereArgs = new String[]{String.valueOf(meterInfo.getSerialNumber())};

        // Only a result of -1 is logged as a failure; any other result, including zero rows
        // matched, is logged as success, and the callback runs either way.
        if (meter.update(db, contentValues, where, whereArgs) != -1) {
            onAppendMeterLog(" -更新- Meter 成功");
        } else {
            onAppendMeterLog(" -更新- Meter 失敗 !!! ");
        }

        if (meterInfoDoneCallback != null) {
            meterInfoDoneCallback.onDone();
        }
    }

    /**
     * Builds one MeterInfo per row of the whole table. An empty table gives an empty list rather
     * than null, and try-with-resources closes the cursor.
     */
    public ArrayList<MeterInfo> getAllMeters() {
        ArrayList<MeterInfo> meterInfoArrayList = new ArrayList<>();
        try (Cursor cursor = meter.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    MeterInfo meterInfo = new MeterInfo(cursor);
                    meterInfoArrayList.add(meterInfo);
                } while (cursor.moveToNext());
            }
            onAppendMeterLog("獲取所有Meter Size -> " + meterInfoArrayList.size());
        }
        return meterInfoArrayList;
    }

    /**
     * Reads only the serial column of each row and logs each serial; an empty table gives an empty
     * list.
     */
    public ArrayList<String> getAllMeterSerial() {
        ArrayList<String> meterInfoArrayList = new ArrayList<>();
        try (Cursor cursor = meter.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    String meterSerial = cursor.getString(cursor.getColumnIndex(Meter.SERIAL_NUMBER));
                    onAppendMeterLog("獲取所有MeterSN -> " + meterSerial);
                    meterInfoArrayList.add(meterSerial);
                } while (cursor.moveToNext());
            }
        }
        return meterInfoArrayList;
    }

    /**
     * Keeps only the serials that MeterDeviceUtils classes as Bluetooth meters for the server type
     * from CountryConfig, so the same table can give different lists under different country
     * settings.
     */
    public ArrayList<String> getAllBlueToothMeterSerial() {
        ArrayList<String> meterInfoArrayList = new ArrayList<>();
        try (Cursor cursor = meter.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    String meterSerial = cursor.getString(cursor.getColumnIndex(Meter.SERIAL_NUMBER));
                    if (MeterDeviceUtils.INSTANCE.isBluetoothMeterDevice(meterSerial, CountryConfig.getInstance().getServerType())) {
                        onAppendMeterLog("獲取所有藍牙MeterSN -> " + meterSerial);
                        meterInfoArrayList.add(meterSerial);
                    }
                } while (cursor.moveToNext());
            }
        }
        return meterInfoArrayList;
    }

    /**
     * The where text goes to the query as given and the method adds no sync condition of its own,
     * so the caller supplies the whole rule for what counts as not synced.
     */
    public List<MeterInfo> queryMeterNotSync(String where) {
        List<MeterInfo> meterInfoList = new ArrayList<>();
        try (Cursor cursor = meter.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    String meterSerial = cursor.getString(cursor.getColumnIndex(Meter.SERIAL_NUMBER));
                    onAppendMeterLog("獲取未同步 meter 資訊 -> " + meterSerial);
                    meterInfoList.add(new MeterInfo(cursor));
                } while (cursor.moveToNext());
            }
            onAppendMeterLog("獲取所有未同步資訊 Meter Size -> " + meterInfoList.size());
        }
        return meterInfoList;
    }

    /**
     * Matches with LIKE and a % on both sides, so every row whose serial contains the given text
     * is deleted; for example "123" also matches "A1234". The pattern is bound as an argument, and
     * any % or _ inside serial_number also acts as a wildcard.
     */
    public void deleteMeter(String serial_number) {
        onAppendMeterLog("deleteMeter SC -> " + serial_number);
        String where = Meter.SERIAL_NUMBER + " like ?";
        meter.delete(db, where, new String[]{"%" + serial_number + "%"});
    }

    public MeterInfo getMeter(String serial_number) {
        onAppendMeterLog("getMeter SC -> " + serial_number);
        // Uses the same contains-match as deleteMeter, but escapes the pattern straight into the
        // SQL text. When several rows match, only the first row the cursor returns is used, and
        // null means no row matched.
        String where = Meter.SERIAL_NUMBER + " like " + DatabaseUtils.sqlEscapeString("%" + serial_number + "%");
        MeterInfo meterInfo = null;
        try (Cursor cursor = meter.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                meterInfo = new MeterInfo(cursor);
            }
        }
        return meterInfo;
    }

    /**
     * Unlike getMeter, this needs an exact serial match; a null or empty serial returns false
     * without running a query.
     */
    public boolean isMeterExist(MeterInfo meterInfo) {
        String serialNumber = meterInfo.getSerialNumber();
        if (InputHelper.isNotEmpty(serialNumber)) {
            onAppendMeterLog("isMeterExist SN -> " + serialNumber);
            String where = Meter.SERIAL_NUMBER + " = " + DatabaseUtils.sqlEscapeString(serialNumber);
            boolean is_exist = false;
            try (Cursor cursor = meter.query(db, null, where)) {
                if (cursor.moveToFirst()) {
                    is_exist = true;
                }
                onAppendMeterLog("isMeterExist Meter是否存在 SN -> " + is_exist);
            }
            return is_exist;
        } else {
            onAppendMeterLog("isMeterExist SN is null");
            return false;
        }
    }

    /**
     * Updates the whole row, not just the battery column, so meterInfo must carry all the current
     * values.
     */
    public void updateMeterBattery(MeterInfo meterInfo) {
        updateMeterInfo(meterInfo);
    }

    /**
     * Removes every row in one call with no filter.
     */
    public void deleteAllMeters() {
        onAppendMeterLog("deleteAllMeters");
        db.delete(meter.getTableName(), null, null);
    }

    private void onAppendMeterLog(String log) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, log);
    }

    /**
     * Completion hook for the save and update paths that accept one. onDone takes no argument, so
     * a caller cannot tell success from failure through it.
     */
    public interface MeterInfoDoneCallback {
        void onDone();
    }
}
