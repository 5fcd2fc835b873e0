/*
 * Stores and reads HbA1cRecord rows in a Room database on behalf of the HbA1cRecordDAO interface.
 * The constructor builds four reusable statements: insert-or-replace, delete by id, update by id,
 * and clear-the-table. Each write runs them inside its own transaction on the shared database.
 * Each read binds its arguments into a RoomSQLiteQuery and runs it through DBUtil. It then maps
 * each cursor row to an HbA1cRecord by passing eight columns to the constructor and setting id
 * afterwards. Every method first asserts that no suspending transaction is in progress, and every
 * read closes its cursor and releases its query in a finally block.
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

import com.belmerix.database.entity.HbA1cRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HbA1cRecordDAO_Impl implements HbA1cRecordDAO {
  // The single database that every adapter below is bound to and that every transaction in this
  // class begins and ends on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HbA1cRecord> __insertionAdapterOfHbA1cRecord;

  private final EntityDeletionOrUpdateAdapter<HbA1cRecord> __deletionAdapterOfHbA1cRecord;

  private final EntityDeletionOrUpdateAdapter<HbA1cRecord> __updateAdapterOfHbA1cRecord;

  // One DELETE statement shared across nukeTable calls; each call acquires it and must release it
  // again.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public HbA1cRecordDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHbA1cRecord = new EntityInsertionAdapter<HbA1cRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a record whose id is still 0 is written with
        // a NULL id while any other id is written as given. OR REPLACE means a row that clashes on
        // a unique key, such as the same id, is removed and replaced rather than causing an error.
        return "INSERT OR REPLACE INTO `HbA1cRecord` (`recordId`,`effectiveDate`,`usage`,`hbA1cValue`,`isManual`,`isSyncToServer`,`isDelete`,`source`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HbA1cRecord value) {
        // Parameter positions 1 to 9 must follow the column order in the query above; reordering
        // either one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getRecordId());
        // Null strings go through bindNull, since bindString does not accept null; the same
        // pattern is used for source.
        if (value.getEffectiveDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEffectiveDate());
        }
        stmt.bindDouble(3, value.getUsage());
        stmt.bindDouble(4, value.getHbA1cValue());
        // The three flags are stored as integers, and the queries below select rows by comparing
        // isDelete or isSyncToServer with 0.
        stmt.bindLong(5, value.isManual());
        stmt.bindLong(6, value.isSyncToServer());
        stmt.bindLong(7, value.isDelete());
        if (value.getSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSource());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    // Only the id is bound, so the other fields of the passed record play no part in which row is
    // deleted.
    this.__deletionAdapterOfHbA1cRecord = new EntityDeletionOrUpdateAdapter<HbA1cRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HbA1cRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HbA1cRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHbA1cRecord = new EntityDeletionOrUpdateAdapter<HbA1cRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which then
        // rolls back the surrounding transaction in update.
        return "UPDATE OR ABORT `HbA1cRecord` SET `recordId` = ?,`effectiveDate` = ?,`usage` = ?,`hbA1cValue` = ?,`isManual` = ?,`isSyncToServer` = ?,`isDelete` = ?,`source` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HbA1cRecord value) {
        stmt.bindLong(1, value.getRecordId());
        if (value.getEffectiveDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEffectiveDate());
        }
        stmt.bindDouble(3, value.getUsage());
        stmt.bindDouble(4, value.getHbA1cValue());
        stmt.bindLong(5, value.isManual());
        stmt.bindLong(6, value.isSyncToServer());
        stmt.bindLong(7, value.isDelete());
        if (value.getSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSource());
        }
        // Position 9 writes the id column and position 10 picks the row. Both come from the same
        // getId, so an update never changes a row's id. For example, a record with id 5 rewrites
        // row 5 and sets its id to 5 again.
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row is removed, including rows already flagged with isDelete.
        final String _query = "DELETE FROM HbA1cRecord";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HbA1cRecord hbA1cRecord) {
    __db.assertNotSuspendingTransaction();
    // The insert and setTransactionSuccessful run only if the adapter does not throw; otherwise
    // endTransaction in the finally block ends the transaction without marking it successful, so
    // the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHbA1cRecord.insert(hbA1cRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is written in one transaction, so a failure on any record leaves none of them
  // stored, and an empty list commits nothing.
  @Override
  public void insert(final List<HbA1cRecord> hbA1cRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHbA1cRecord.insert(hbA1cRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHbA1cRecord(final HbA1cRecord hbA1cRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record's id and runs the delete; an id that matches no row changes
      // nothing and raises no error.
      __deletionAdapterOfHbA1cRecord.handle(hbA1cRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HbA1cRecord hbA1cRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the row whose id equals the record's id is touched; if no row has that id, nothing is
      // written and no error is raised.
      __updateAdapterOfHbA1cRecord.handle(hbA1cRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends. The
    // release sits in the finally block, so the shared statement is given back even when the
    // delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<HbA1cRecord> queryAllDataNotDelete() {
    // Rows not flagged as deleted, ordered by effectiveDate descending. The column is a string, so
    // ordering follows text comparison, and rows with a NULL date come last.
    final String _sql = "SELECT * FROM HbA1cRecord WHERE isDelete == 0 ORDER BY effectiveDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow throws if
      // the table lacks any of these columns.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEffectiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveDate");
      final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
      final int _cursorIndexOfHbA1cValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hbA1cValue");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isManual");
      final int _cursorIndexOfIsSyncToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncToServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized from the row count, so an empty result gives an empty list, never null.
      final List<HbA1cRecord> _result = new ArrayList<HbA1cRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HbA1cRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpEffectiveDate;
        if (_cursor.isNull(_cursorIndexOfEffectiveDate)) {
          _tmpEffectiveDate = null;
        } else {
          _tmpEffectiveDate = _cursor.getString(_cursorIndexOfEffectiveDate);
        }
        final float _tmpUsage;
        // usage and hbA1cValue are bound with bindDouble but read back with getFloat, so they
        // return at float precision.
        _tmpUsage = _cursor.getFloat(_cursorIndexOfUsage);
        final float _tmpHbA1cValue;
        _tmpHbA1cValue = _cursor.getFloat(_cursorIndexOfHbA1cValue);
        final int _tmpIsManual;
        _tmpIsManual = _cursor.getInt(_cursorIndexOfIsManual);
        final int _tmpIsSyncToServer;
        _tmpIsSyncToServer = _cursor.getInt(_cursorIndexOfIsSyncToServer);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        // The constructor takes the eight non-key fields; id is not among them and is set from its
        // own column just after.
        _item = new HbA1cRecord(_tmpRecordId,_tmpEffectiveDate,_tmpUsage,_tmpHbA1cValue,_tmpIsManual,_tmpIsSyncToServer,_tmpIsDelete,_tmpSource);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HbA1cRecord queryHbA1cRecordByRecordId(final int recordId) {
    // Only the first matching row is mapped; further rows with the same recordId are ignored, and
    // no match returns null.
    final String _sql = "SELECT * FROM HbA1cRecord WHERE recordId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEffectiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveDate");
      final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
      final int _cursorIndexOfHbA1cValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hbA1cValue");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isManual");
      final int _cursorIndexOfIsSyncToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncToServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final HbA1cRecord _result;
      // moveToFirst is false when nothing matched, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpEffectiveDate;
        if (_cursor.isNull(_cursorIndexOfEffectiveDate)) {
          _tmpEffectiveDate = null;
        } else {
          _tmpEffectiveDate = _cursor.getString(_cursorIndexOfEffectiveDate);
        }
        final float _tmpUsage;
        _tmpUsage = _cursor.getFloat(_cursorIndexOfUsage);
        final float _tmpHbA1cValue;
        _tmpHbA1cValue = _cursor.getFloat(_cursorIndexOfHbA1cValue);
        final int _tmpIsManual;
        _tmpIsManual = _cursor.getInt(_cursorIndexOfIsManual);
        final int _tmpIsSyncToServer;
        _tmpIsSyncToServer = _cursor.getInt(_cursorIndexOfIsSyncToServer);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _result = new HbA1cRecord(_tmpRecordId,_tmpEffectiveDate,_tmpUsage,_tmpHbA1cValue,_tmpIsManual,_tmpIsSyncToServer,_tmpIsDelete,_tmpSource);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<HbA1cRecord> queryHbA1cRecordUnSync() {
    // Unsynced rows are returned whether or not isDelete is set, with no ordering applied.
    final String _sql = "SELECT * FROM HbA1cRecord WHERE isSyncToServer == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEffectiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveDate");
      final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
      final int _cursorIndexOfHbA1cValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hbA1cValue");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isManual");
      final int _cursorIndexOfIsSyncToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncToServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<HbA1cRecord> _result = new ArrayList<HbA1cRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HbA1cRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpEffectiveDate;
        if (_cursor.isNull(_cursorIndexOfEffectiveDate)) {
          _tmpEffectiveDate = null;
        } else {
          _tmpEffectiveDate = _cursor.getString(_cursorIndexOfEffectiveDate);
        }
        final float _tmpUsage;
        _tmpUsage = _cursor.getFloat(_cursorIndexOfUsage);
        final float _tmpHbA1cValue;
        _tmpHbA1cValue = _cursor.getFloat(_cursorIndexOfHbA1cValue);
        final int _tmpIsManual;
        _tmpIsManual = _cursor.getInt(_cursorIndexOfIsManual);
        final int _tmpIsSyncToServer;
        _tmpIsSyncToServer = _cursor.getInt(_cursorIndexOfIsSyncToServer);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item = new HbA1cRecord(_tmpRecordId,_tmpEffectiveDate,_tmpUsage,_tmpHbA1cValue,_tmpIsManual,_tmpIsSyncToServer,_tmpIsDelete,_tmpSource);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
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
  public HbA1cRecord queryHbA1cRecordByNotSync(final String effectiveDate) {
    // Matches rows with recordId 0 and the given date. If effectiveDate is null, NULL is bound,
    // and a comparison with NULL is never true in SQL, so the method returns null.
    final String _sql = "SELECT * FROM HbA1cRecord WHERE recordId == 0 AND effectiveDate == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (effectiveDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, effectiveDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEffectiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveDate");
      final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
      final int _cursorIndexOfHbA1cValue = CursorUtil.getColumnIndexOrThrow(_cursor, "hbA1cValue");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "isManual");
      final int _cursorIndexOfIsSyncToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncToServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final HbA1cRecord _result;
      // Only the first matching row is mapped into a record; if more rows share recordId 0 and
      // this date, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpEffectiveDate;
        if (_cursor.isNull(_cursorIndexOfEffectiveDate)) {
          _tmpEffectiveDate = null;
        } else {
          _tmpEffectiveDate = _cursor.getString(_cursorIndexOfEffectiveDate);
        }
        final float _tmpUsage;
        _tmpUsage = _cursor.getFloat(_cursorIndexOfUsage);
        final float _tmpHbA1cValue;
        _tmpHbA1cValue = _cursor.getFloat(_cursorIndexOfHbA1cValue);
        final int _tmpIsManual;
        _tmpIsManual = _cursor.getInt(_cursorIndexOfIsManual);
        final int _tmpIsSyncToServer;
        _tmpIsSyncToServer = _cursor.getInt(_cursorIndexOfIsSyncToServer);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _result = new HbA1cRecord(_tmpRecordId,_tmpEffectiveDate,_tmpUsage,_tmpHbA1cValue,_tmpIsManual,_tmpIsSyncToServer,_tmpIsDelete,_tmpSource);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field maps to a column type directly, with no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
