/*
 * Stores health readings (sbpValue, dbpValue, heartRate, plus sync, delete and clinic fields) in
 * the HealthData table and reads them back as HealthData objects. The constructor builds four
 * statements once, and each write method reuses them: insert-or-replace, a delete and an update
 * both matched on createTime, and a delete of all rows. Each write runs inside its own
 * transaction, which commits only if the statement returns without throwing. Each read binds its
 * arguments, runs a query, maps every column by name into the ten-argument HealthData constructor,
 * and then closes the cursor and releases the query in a finally block.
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

import com.belmerix.database.entity.healthData.HealthData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HealthDataDao_Impl implements HealthDataDao {
  /**
   * Database that every statement and query runs against; it also opens and ends the transaction
   * around each write.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts with an existing row on a unique or primary
   * key replaces that row instead of raising an error.
   */
  private final EntityInsertionAdapter<HealthData> __insertionAdapterOfHealthData;

  /**
   * Matches on createTime alone, so deleting one object removes every row that has the same
   * createTime.
   */
  private final EntityDeletionOrUpdateAdapter<HealthData> __deletionAdapterOfHealthData;

  /**
   * Rewrites all ten columns of the row whose createTime equals the object's createTime; with OR
   * ABORT, a constraint violation aborts the statement and throws.
   */
  private final EntityDeletionOrUpdateAdapter<HealthData> __updateAdapterOfHealthData;

  /**
   * Shared statement for emptying the table; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public HealthDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHealthData = new EntityInsertionAdapter<HealthData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind positions 1 to 10 in bind below, so any column added to
        // HealthData must be added at the same position in both places.
        return "INSERT OR REPLACE INTO `HealthData` (`createTime`,`sbpValue`,`dbpValue`,`heartRate`,`isSync`,`healthDataId`,`isDelete`,`createTimeForMinute`,`dmsName`,`dmsClinicId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthData value) {
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getSbpValue());
        stmt.bindLong(3, value.getDbpValue());
        stmt.bindLong(4, value.getHeartRate());
        stmt.bindLong(5, value.getIsSync());
        stmt.bindLong(6, value.getHealthDataId());
        stmt.bindLong(7, value.getIsDelete());
        // The two String columns are checked for null and written as SQL NULL; every other column
        // is bound as a long.
        if (value.getCreateTimeForMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTimeForMinute());
        }
        if (value.getDmsName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDmsName());
        }
        stmt.bindLong(10, value.getDmsClinicId());
      }
    };
    this.__deletionAdapterOfHealthData = new EntityDeletionOrUpdateAdapter<HealthData>(__db) {
      @Override
      public String createQuery() {
        // Only createTime is bound, so the other fields of the object passed in have no effect on
        // which rows are deleted.
        return "DELETE FROM `HealthData` WHERE `createTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthData value) {
        stmt.bindLong(1, value.getCreateTime());
      }
    };
    this.__updateAdapterOfHealthData = new EntityDeletionOrUpdateAdapter<HealthData>(__db) {
      @Override
      public String createQuery() {
        // Parameter 11 is the WHERE key. For example, an object with createTime 1000 becomes SET
        // createTime = 1000 ... WHERE createTime = 1000, so this statement never moves a row to a
        // different createTime.
        return "UPDATE OR ABORT `HealthData` SET `createTime` = ?,`sbpValue` = ?,`dbpValue` = ?,`heartRate` = ?,`isSync` = ?,`healthDataId` = ?,`isDelete` = ?,`createTimeForMinute` = ?,`dmsName` = ?,`dmsClinicId` = ? WHERE `createTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthData value) {
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getSbpValue());
        stmt.bindLong(3, value.getDbpValue());
        stmt.bindLong(4, value.getHeartRate());
        stmt.bindLong(5, value.getIsSync());
        stmt.bindLong(6, value.getHealthDataId());
        stmt.bindLong(7, value.getIsDelete());
        if (value.getCreateTimeForMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTimeForMinute());
        }
        if (value.getDmsName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDmsName());
        }
        stmt.bindLong(10, value.getDmsClinicId());
        // The key comes from the object's current createTime. If that value was changed after the
        // row was read, no row matches, and nothing is updated and nothing is thrown.
        stmt.bindLong(11, value.getCreateTime());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row, including rows flagged isDelete and
        // rows not yet synced.
        return "DELETE FROM HealthData";
      }
    };
  }

  @Override
  public void insertHealthData(final HealthData healthData) {
    // Refuses to run while a suspending transaction is open on this thread, because a blocking
    // transaction cannot be nested inside one.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally; endTransaction in
    // finally then commits, or rolls back if the insert threw.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHealthData.insert(healthData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHealthDataList(final List<HealthData> healthData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either all rows are committed or none
      // are; an empty list commits nothing.
      __insertionAdapterOfHealthData.insert(healthData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHealthData(final HealthData HealthData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds createTime and executes the delete; the count of affected rows it returns is
      // discarded here.
      __deletionAdapterOfHealthData.handle(HealthData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHealthData(final HealthData HealthData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as delete; if no row has this createTime, the update changes
      // nothing and nothing signals it.
      __updateAdapterOfHealthData.handle(HealthData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<HealthData> queryAllHealthData() {
    // Excludes rows flagged isDelete and rows with a zero or negative sbpValue or dbpValue, and
    // puts the newest createTime first. Example: rows createTime 5 (sbp 120, dbp 80), 7 (sbp 0)
    // and 9 (isDelete 1) return only the row at 5.
    final String _sql = "SELECT * FROM HealthData WHERE isDelete == 0 AND sbpValue > 0 AND dbpValue > 0 ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is used as returned, with no copy made and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of producing a wrong mapping.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sbpValue");
      final int _cursorIndexOfDbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dbpValue");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfHealthDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthDataId");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfCreateTimeForMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeForMinute");
      final int _cursorIndexOfDmsName = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsName");
      final int _cursorIndexOfDmsClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsClinicId");
      // The list is sized from the row count, and an empty result gives an empty list, never null.
      final List<HealthData> _result = new ArrayList<HealthData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HealthData _item;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpSbpValue;
        _tmpSbpValue = _cursor.getInt(_cursorIndexOfSbpValue);
        final int _tmpDbpValue;
        _tmpDbpValue = _cursor.getInt(_cursorIndexOfDbpValue);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpHealthDataId;
        _tmpHealthDataId = _cursor.getInt(_cursorIndexOfHealthDataId);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpCreateTimeForMinute;
        // Both String columns are read as null when the stored value is SQL NULL, which matches
        // how they are written in bind.
        if (_cursor.isNull(_cursorIndexOfCreateTimeForMinute)) {
          _tmpCreateTimeForMinute = null;
        } else {
          _tmpCreateTimeForMinute = _cursor.getString(_cursorIndexOfCreateTimeForMinute);
        }
        final String _tmpDmsName;
        if (_cursor.isNull(_cursorIndexOfDmsName)) {
          _tmpDmsName = null;
        } else {
          _tmpDmsName = _cursor.getString(_cursorIndexOfDmsName);
        }
        final int _tmpDmsClinicId;
        _tmpDmsClinicId = _cursor.getInt(_cursorIndexOfDmsClinicId);
        // The argument order must match the HealthData constructor, which takes the same order as
        // the table columns.
        _item = new HealthData(_tmpCreateTime,_tmpSbpValue,_tmpDbpValue,_tmpHeartRate,_tmpIsSync,_tmpHealthDataId,_tmpIsDelete,_tmpCreateTimeForMinute,_tmpDmsName,_tmpDmsClinicId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both are freed
      // even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HealthData queryHealthDataByCreateTimeForMinute(final String createTimeForMinute) {
    // Soft-deleted rows are excluded. A null argument is bound as NULL, and in SQL `= NULL`
    // matches no row, so null input always returns null.
    final String _sql = "SELECT * FROM HealthData WHERE isDelete == 0 AND createTimeForMinute = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (createTimeForMinute == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTimeForMinute);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sbpValue");
      final int _cursorIndexOfDbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dbpValue");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfHealthDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthDataId");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfCreateTimeForMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeForMinute");
      final int _cursorIndexOfDmsName = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsName");
      final int _cursorIndexOfDmsClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsClinicId");
      final HealthData _result;
      // Only the first row is mapped. With no ORDER BY, which of several rows that share the same
      // createTimeForMinute is returned is not fixed by the query, and no match returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpSbpValue;
        _tmpSbpValue = _cursor.getInt(_cursorIndexOfSbpValue);
        final int _tmpDbpValue;
        _tmpDbpValue = _cursor.getInt(_cursorIndexOfDbpValue);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpHealthDataId;
        _tmpHealthDataId = _cursor.getInt(_cursorIndexOfHealthDataId);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpCreateTimeForMinute;
        if (_cursor.isNull(_cursorIndexOfCreateTimeForMinute)) {
          _tmpCreateTimeForMinute = null;
        } else {
          _tmpCreateTimeForMinute = _cursor.getString(_cursorIndexOfCreateTimeForMinute);
        }
        final String _tmpDmsName;
        if (_cursor.isNull(_cursorIndexOfDmsName)) {
          _tmpDmsName = null;
        } else {
          _tmpDmsName = _cursor.getString(_cursorIndexOfDmsName);
        }
        final int _tmpDmsClinicId;
        _tmpDmsClinicId = _cursor.getInt(_cursorIndexOfDmsClinicId);
        _result = new HealthData(_tmpCreateTime,_tmpSbpValue,_tmpDbpValue,_tmpHeartRate,_tmpIsSync,_tmpHealthDataId,_tmpIsDelete,_tmpCreateTimeForMinute,_tmpDmsName,_tmpDmsClinicId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HealthData queryHealthDataByHealthDataId(final int healthDataId) {
    // Unlike the minute lookup, this has no isDelete filter, so it can return a row that is
    // flagged deleted.
    final String _sql = "SELECT * FROM HealthData WHERE healthDataId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, healthDataId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sbpValue");
      final int _cursorIndexOfDbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dbpValue");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfHealthDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthDataId");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfCreateTimeForMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeForMinute");
      final int _cursorIndexOfDmsName = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsName");
      final int _cursorIndexOfDmsClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsClinicId");
      final HealthData _result;
      // Returns null when no row has this healthDataId; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpSbpValue;
        _tmpSbpValue = _cursor.getInt(_cursorIndexOfSbpValue);
        final int _tmpDbpValue;
        _tmpDbpValue = _cursor.getInt(_cursorIndexOfDbpValue);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpHealthDataId;
        _tmpHealthDataId = _cursor.getInt(_cursorIndexOfHealthDataId);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpCreateTimeForMinute;
        if (_cursor.isNull(_cursorIndexOfCreateTimeForMinute)) {
          _tmpCreateTimeForMinute = null;
        } else {
          _tmpCreateTimeForMinute = _cursor.getString(_cursorIndexOfCreateTimeForMinute);
        }
        final String _tmpDmsName;
        if (_cursor.isNull(_cursorIndexOfDmsName)) {
          _tmpDmsName = null;
        } else {
          _tmpDmsName = _cursor.getString(_cursorIndexOfDmsName);
        }
        final int _tmpDmsClinicId;
        _tmpDmsClinicId = _cursor.getInt(_cursorIndexOfDmsClinicId);
        _result = new HealthData(_tmpCreateTime,_tmpSbpValue,_tmpDbpValue,_tmpHeartRate,_tmpIsSync,_tmpHealthDataId,_tmpIsDelete,_tmpCreateTimeForMinute,_tmpDmsName,_tmpDmsClinicId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HealthData> queryAllUnSyncHealthData() {
    // Ordered by createTime ascending, so the oldest unsynced rows come first. It has no isDelete
    // or value filter, so flagged-deleted rows and zero readings are included.
    final String _sql = "SELECT * FROM HealthData WHERE isSync == 0 ORDER BY createTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sbpValue");
      final int _cursorIndexOfDbpValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dbpValue");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfHealthDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthDataId");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfCreateTimeForMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeForMinute");
      final int _cursorIndexOfDmsName = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsName");
      final int _cursorIndexOfDmsClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmsClinicId");
      final List<HealthData> _result = new ArrayList<HealthData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HealthData _item;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpSbpValue;
        _tmpSbpValue = _cursor.getInt(_cursorIndexOfSbpValue);
        final int _tmpDbpValue;
        _tmpDbpValue = _cursor.getInt(_cursorIndexOfDbpValue);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpHealthDataId;
        _tmpHealthDataId = _cursor.getInt(_cursorIndexOfHealthDataId);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpCreateTimeForMinute;
        if (_cursor.isNull(_cursorIndexOfCreateTimeForMinute)) {
          _tmpCreateTimeForMinute = null;
        } else {
          _tmpCreateTimeForMinute = _cursor.getString(_cursorIndexOfCreateTimeForMinute);
        }
        final String _tmpDmsName;
        if (_cursor.isNull(_cursorIndexOfDmsName)) {
          _tmpDmsName = null;
        } else {
          _tmpDmsName = _cursor.getString(_cursorIndexOfDmsName);
        }
        final int _tmpDmsClinicId;
        _tmpDmsClinicId = _cursor.getInt(_cursorIndexOfDmsClinicId);
        _item = new HealthData(_tmpCreateTime,_tmpSbpValue,_tmpDbpValue,_tmpHeartRate,_tmpIsSync,_tmpHealthDataId,_tmpIsDelete,_tmpCreateTimeForMinute,_tmpDmsName,_tmpDmsClinicId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps to a long, an int or a String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
