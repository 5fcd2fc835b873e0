/*
 * Stores error records in the SQLCipher database, skipping any record whose datetime text already
 * appears in the table. saveErrorRecord checks for a row with the same datetime string and inserts
 * only when none is found, while insertErrorRecord writes unconditionally. Both run against one
 * writable database handle opened in the constructor.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.ErrorRecord;
import com.belmerix.gp920beta.models.ErrorRecordEntity;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ErrorRecordDAO {
    private SQLiteDatabase db;
    private DatabaseHelper mDatabaseHelper;
    private ErrorRecord errorRecord;
    public ErrorRecordDAO(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        // The writable handle is opened once here and reused by every insert and query this object
        // makes.
        db = mDatabaseHelper.getWritableDatabase();
        errorRecord = new ErrorRecord();
    }
    public void saveErrorRecord(ErrorRecordEntity errorRecordEntity) {
        // Duplicates are judged by datetime alone, so two different errors logged with the same
        // datetime string keep only the first.
        if(!isErrorRecordExist(errorRecordEntity))
            insertErrorRecord(errorRecordEntity);
    }

    public void insertErrorRecord(ErrorRecordEntity errorRecordEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ErrorRecord.ERROR_NUMBER, errorRecordEntity.getErrorNumber());
        contentValues.put(ErrorRecord.THERMAL, errorRecordEntity.getThermal());
        contentValues.put(ErrorRecord.GLUCOSE_VALUE, errorRecordEntity.getGlucose());
        contentValues.put(ErrorRecord.CUSTOMER_CODE, errorRecordEntity.getCustomerCode());
        contentValues.put(ErrorRecord.FORMULA_CODE, errorRecordEntity.getFormulaCode());
        contentValues.put(ErrorRecord.CURRENT, errorRecordEntity.getCurrentValue());
        contentValues.put(ErrorRecord.DATETIME, errorRecordEntity.getDatetimeString());
        contentValues.put(ErrorRecord.IS_SYNCED, errorRecordEntity.getIsSynced());
        errorRecord.insert(db, null, contentValues);
    }

    private boolean isErrorRecordExist(ErrorRecordEntity errorRecordEntity) {
        // Quotes are doubled so the value cannot break out of the SQL string literal
        String selection = ErrorRecord.DATETIME + " = '"
                + String.valueOf(errorRecordEntity.getDatetimeString()).replace("'", "''") + "'";
        Cursor cursor = errorRecord.query(db, null, selection);
        // moveToFirst is true only when at least one row matched; the cursor is closed before
        // returning so it is not left open.
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }


}
