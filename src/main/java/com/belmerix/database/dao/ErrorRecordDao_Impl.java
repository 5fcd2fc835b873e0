/*
 * Implements ErrorRecordDao on a RoomDatabase for meter error records. The constructor builds an
 * insert adapter, an update adapter and two shared DELETE statements. Write methods run these
 * inside transactions that roll back on any exception. The two queries map cursor rows to
 * ErrorRecord objects and set the id after construction. The is_synced column links the pieces:
 * queryErrorRecordNotUpload selects rows where it is 0, and update writes whole records back,
 * matched by id.
 */
package com.belmerix.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.errorRecord.ErrorRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorRecordDao_Impl implements ErrorRecordDao {
  // Shared by all statements; its begin and end transaction calls bracket each write.
  private final RoomDatabase __db;

  // Lists id last in the INSERT, as parameter 10, after the nine data columns.
  private final EntityInsertionAdapter<ErrorRecord> __insertionAdapterOfErrorRecord;

  private final EntityDeletionOrUpdateAdapter<ErrorRecord> __updateAdapterOfErrorRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public ErrorRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorRecord = new EntityInsertionAdapter<ErrorRecord>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so a new record gets its key from AUTOINCREMENT.
        return "INSERT OR REPLACE INTO `ErrorRecord` (`meter_sn`,`error_number`,`glucose`,`customer_code`,`formula_code`,`current`,`thermal`,`date_time_string`,`is_synced`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorRecord value) {
        if (value.getMeterSn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeterSn());
        }
        // The five integer fields are bound as longs, which widen them without loss.
        stmt.bindLong(2, value.getErrorNumber());
        stmt.bindLong(3, value.getGlucose());
        stmt.bindLong(4, value.getCustomerCode());
        stmt.bindLong(5, value.getFormulaCode());
        stmt.bindLong(6, value.getCurrent());
        // thermal is bound as a double and read back with getFloat, so a float such as 25.5f comes
        // back unchanged.
        stmt.bindDouble(7, value.getThermal());
        if (value.getDateTimeString() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTimeString());
        }
        // The synced flag is stored as an integer, and 0 is the value queryErrorRecordNotUpload
        // selects.
        stmt.bindLong(9, value.getSynced());
        // A nonzero id replaces the stored row that has that id, because of OR REPLACE.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__updateAdapterOfErrorRecord = new EntityDeletionOrUpdateAdapter<ErrorRecord>(__db) {
      @Override
      public String createQuery() {
        // The id is set to itself and matched in WHERE. A record whose id no row holds changes
        // nothing.
        return "UPDATE OR ABORT `ErrorRecord` SET `meter_sn` = ?,`error_number` = ?,`glucose` = ?,`customer_code` = ?,`formula_code` = ?,`current` = ?,`thermal` = ?,`date_time_string` = ?,`is_synced` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorRecord value) {
        if (value.getMeterSn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeterSn());
        }
        stmt.bindLong(2, value.getErrorNumber());
        stmt.bindLong(3, value.getGlucose());
        stmt.bindLong(4, value.getCustomerCode());
        stmt.bindLong(5, value.getFormulaCode());
        stmt.bindLong(6, value.getCurrent());
        stmt.bindDouble(7, value.getThermal());
        if (value.getDateTimeString() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTimeString());
        }
        stmt.bindLong(9, value.getSynced());
        // Parameter 10 is the SET id and 11 is the WHERE id. They carry the same value, so the key
        // stays fixed.
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getId());
      }
    };
    // Runs DELETE FROM ErrorRecord, the same text as the nukeTable statement below, but through
    // its own shared statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ErrorRecord";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ErrorRecord";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ErrorRecord errorRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      __insertionAdapterOfErrorRecord.insert(errorRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ErrorRecord errorRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT throws on a constraint failure, which leaves the transaction unmarked and
      // rolls it back.
      __updateAdapterOfErrorRecord.handle(errorRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ErrorRecord> errorRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every record is updated in one transaction, so one failure undoes all of them. An empty
      // list updates nothing and still commits.
      __updateAdapterOfErrorRecord.handleMultiple(errorRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after the transaction
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the table. The AUTOINCREMENT counter is kept, so later ids continue above the
      // removed ones.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Has the same effect as deleteAll.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<ErrorRecord> queryErrorRecordNotUpload() {
    final String _sql = "SELECT * FROM ErrorRecord WHERE is_synced = 0";
    // The 0 is written into the SQL itself, so the query needs no argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws before any row is read.
      final int _cursorIndexOfMeterSn = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_sn");
      final int _cursorIndexOfErrorNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "error_number");
      final int _cursorIndexOfGlucose = CursorUtil.getColumnIndexOrThrow(_cursor, "glucose");
      final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
      final int _cursorIndexOfFormulaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_code");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfThermal = CursorUtil.getColumnIndexOrThrow(_cursor, "thermal");
      final int _cursorIndexOfDateTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized to the row count. No unsynced rows give an empty list, never null.
      final List<ErrorRecord> _result = new ArrayList<ErrorRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorRecord _item;
        final String _tmpMeterSn;
        if (_cursor.isNull(_cursorIndexOfMeterSn)) {
          _tmpMeterSn = null;
        } else {
          _tmpMeterSn = _cursor.getString(_cursorIndexOfMeterSn);
        }
        final int _tmpErrorNumber;
        _tmpErrorNumber = _cursor.getInt(_cursorIndexOfErrorNumber);
        final int _tmpGlucose;
        _tmpGlucose = _cursor.getInt(_cursorIndexOfGlucose);
        final int _tmpCustomerCode;
        _tmpCustomerCode = _cursor.getInt(_cursorIndexOfCustomerCode);
        final int _tmpFormulaCode;
        _tmpFormulaCode = _cursor.getInt(_cursorIndexOfFormulaCode);
        final int _tmpCurrent;
        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
        final float _tmpThermal;
        // getFloat narrows the stored double to float.
        _tmpThermal = _cursor.getFloat(_cursorIndexOfThermal);
        final String _tmpDateTimeString;
        if (_cursor.isNull(_cursorIndexOfDateTimeString)) {
          _tmpDateTimeString = null;
        } else {
          _tmpDateTimeString = _cursor.getString(_cursorIndexOfDateTimeString);
        }
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        // The arguments follow ErrorRecord's constructor order, and id is not among them, so it is
        // set next.
        _item = new ErrorRecord(_tmpMeterSn,_tmpErrorNumber,_tmpGlucose,_tmpCustomerCode,_tmpFormulaCode,_tmpCurrent,_tmpThermal,_tmpDateTimeString,_tmpIsSynced);
        final long _tmpId;
        // The id is read as a long, matching the long bound on insert.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorRecord> getErrorRecordListByDatetimeString(final String dateTimeString) {
    // The argument is the LIKE pattern itself; without % it matches the whole text only.
    final String _sql = "SELECT * FROM ErrorRecord WHERE date_time_string LIKE ?";
    // One argument slot for the LIKE pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // LIKE NULL is never true, so a null argument returns an empty list.
    if (dateTimeString == null) {
      _statement.bindNull(_argIndex);
    } else {
      // SQLite's LIKE ignores ASCII case, and _ matches any single character, so a pattern ending
      // in % returns every row whose text starts with the part before it.
      _statement.bindString(_argIndex, dateTimeString);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeterSn = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_sn");
      final int _cursorIndexOfErrorNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "error_number");
      final int _cursorIndexOfGlucose = CursorUtil.getColumnIndexOrThrow(_cursor, "glucose");
      final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
      final int _cursorIndexOfFormulaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_code");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfThermal = CursorUtil.getColumnIndexOrThrow(_cursor, "thermal");
      final int _cursorIndexOfDateTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ErrorRecord> _result = new ArrayList<ErrorRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorRecord _item;
        final String _tmpMeterSn;
        if (_cursor.isNull(_cursorIndexOfMeterSn)) {
          _tmpMeterSn = null;
        } else {
          _tmpMeterSn = _cursor.getString(_cursorIndexOfMeterSn);
        }
        final int _tmpErrorNumber;
        _tmpErrorNumber = _cursor.getInt(_cursorIndexOfErrorNumber);
        final int _tmpGlucose;
        _tmpGlucose = _cursor.getInt(_cursorIndexOfGlucose);
        final int _tmpCustomerCode;
        _tmpCustomerCode = _cursor.getInt(_cursorIndexOfCustomerCode);
        final int _tmpFormulaCode;
        _tmpFormulaCode = _cursor.getInt(_cursorIndexOfFormulaCode);
        final int _tmpCurrent;
        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
        final float _tmpThermal;
        _tmpThermal = _cursor.getFloat(_cursorIndexOfThermal);
        final String _tmpDateTimeString;
        if (_cursor.isNull(_cursorIndexOfDateTimeString)) {
          _tmpDateTimeString = null;
        } else {
          _tmpDateTimeString = _cursor.getString(_cursorIndexOfDateTimeString);
        }
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        // Built the same way as in queryErrorRecordNotUpload.
        _item = new ErrorRecord(_tmpMeterSn,_tmpErrorNumber,_tmpGlucose,_tmpCustomerCode,_tmpFormulaCode,_tmpCurrent,_tmpThermal,_tmpDateTimeString,_tmpIsSynced);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column is a plain string or number and needs no TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
