/*
 * Reads and writes rows of the GlucoseNotePhoto table through Room, turning each row into a
 * GlucoseNotePhoto object and back. Every write takes its own transaction on the shared
 * RoomDatabase, so a failure before setTransactionSuccessful rolls the change back. Fixed-text
 * writes reuse one compiled statement each, acquired at the start of a call and released in its
 * finally block. Reads borrow a pooled RoomSQLiteQuery, walk a cursor and then close the cursor
 * and release the query. Photos can be marked through isDelete with setPhotoDeleteByRecordId or
 * removed outright by the delete methods, and most reads skip rows whose isDelete is not 0.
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

import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GlucoseNotePhotoDAO_Impl implements GlucoseNotePhotoDAO {
  // The database that every adapter and shared statement below is bound to, and whose transactions
  // wrap each write.
  private final RoomDatabase __db;

  // Builds and binds the insert used by insert and insertList; the adapter compiles its statement
  // once and reuses it across calls.
  private final EntityInsertionAdapter<GlucoseNotePhoto> __insertionAdapterOfGlucoseNotePhoto;

  // Binds the update used by update, which finds the row to change by photoId.
  private final EntityDeletionOrUpdateAdapter<GlucoseNotePhoto> __updateAdapterOfGlucoseNotePhoto;

  // Holds the compiled isDelete update for setPhotoDeleteByRecordId; one statement per field so
  // concurrent callers don't share bindings while it is acquired.
  private final SharedSQLiteStatement __preparedStmtOfSetPhotoDeleteByRecordId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRecordId;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhotoByPhotoPid;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhotoByRecordIdAndPhotoCode;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  // Only builds the adapters and statements; none of their SQL is compiled until a method first
  // acquires it.
  public GlucoseNotePhotoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseNotePhoto = new EntityInsertionAdapter<GlucoseNotePhoto>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a photoId of 0 into NULL, so an object still holding the default 0 gets a
        // fresh key from the table. A nonzero photoId that matches an existing row makes OR
        // REPLACE overwrite that row.
        return "INSERT OR REPLACE INTO `GlucoseNotePhoto` (`recordId`,`photoCode`,`photoPid`,`photoPath`,`isSync`,`isDelete`,`photoId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseNotePhoto value) {
        // Bind positions follow the column list in createQuery; photoCode and photoPath go through
        // bindNull because bindString cannot take null.
        stmt.bindLong(1, value.getRecordId());
        if (value.getPhotoCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoCode());
        }
        stmt.bindLong(3, value.getPhotoPid());
        if (value.getPhotoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoPath());
        }
        // isSync and isDelete are ints and are stored as whole numbers, so they are compared with
        // == 0 and == ? in the queries below.
        stmt.bindLong(5, value.isSync());
        stmt.bindLong(6, value.isDelete());
        // Position 7 feeds nullif, so the 0 case is settled in SQL rather than here.
        stmt.bindLong(7, value.getPhotoId());
      }
    };
    this.__updateAdapterOfGlucoseNotePhoto = new EntityDeletionOrUpdateAdapter<GlucoseNotePhoto>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops just this statement on a constraint violation; the surrounding
        // transaction in update is then rolled back by endTransaction.
        return "UPDATE OR ABORT `GlucoseNotePhoto` SET `recordId` = ?,`photoCode` = ?,`photoPid` = ?,`photoPath` = ?,`isSync` = ?,`isDelete` = ?,`photoId` = ? WHERE `photoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseNotePhoto value) {
        // Positions 1 to 7 set every column, including photoId itself, so the stored row ends up
        // exactly matching the object.
        stmt.bindLong(1, value.getRecordId());
        if (value.getPhotoCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhotoCode());
        }
        stmt.bindLong(3, value.getPhotoPid());
        if (value.getPhotoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoPath());
        }
        stmt.bindLong(5, value.isSync());
        stmt.bindLong(6, value.isDelete());
        stmt.bindLong(7, value.getPhotoId());
        // photoId is bound a second time for the WHERE clause; with the same value in both places
        // the key never changes, and an object whose photoId matches no row updates nothing.
        stmt.bindLong(8, value.getPhotoId());
      }
    };
    this.__preparedStmtOfSetPhotoDeleteByRecordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First parameter is the new isDelete value and second is recordId, the reverse of
        // setPhotoDeleteByRecordId's parameter order.
        final String _query = "UPDATE GlucoseNotePhoto SET isDelete = ? WHERE recordId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRecordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseNotePhoto WHERE recordId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhotoByPhotoPid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseNotePhoto WHERE photoPid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhotoByRecordIdAndPhotoCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // photoCode comes first here even though the method takes recordId first.
        final String _query = "DELETE FROM GlucoseNotePhoto WHERE photoCode = ? AND recordId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed, marked or not.
        final String _query = "DELETE FROM GlucoseNotePhoto";
        return _query;
      }
    };
  }

  // All rows go in under one transaction: if any insert throws, none of the list is kept. An empty
  // list inserts nothing and commits an empty transaction.
  @Override
  public void insertList(final List<GlucoseNotePhoto> glucoseNotePhotoList) {
    // Room throws here if the call is made from inside a suspending transaction, where a blocking
    // transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseNotePhoto.insert(glucoseNotePhotoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same path as insertList with one object; an existing row with the same nonzero photoId is
  // replaced.
  @Override
  public void insert(final GlucoseNotePhoto glucoseNotePhoto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseNotePhoto.insert(glucoseNotePhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle runs the update for the one object; the count of changed rows it produces is dropped.
  @Override
  public void update(final GlucoseNotePhoto glucoseNotePhoto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGlucoseNotePhoto.handle(glucoseNotePhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks or unmarks every photo of one record by writing deleteTag into isDelete, and returns how
  // many rows changed. For example, a record with three photos returns 3, and an unknown recordId
  // returns 0.
  @Override
  public int setPhotoDeleteByRecordId(final int recordId, final int deleteTag) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction, while the statement is held; it must be released in
    // the finally block or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPhotoDeleteByRecordId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deleteTag);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recordId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The count is returned from inside try, so endTransaction and release in finally still run
      // before the caller sees it.
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is never handed to another caller
      // while this transaction is open.
      __preparedStmtOfSetPhotoDeleteByRecordId.release(_stmt);
    }
  }

  // Removes the rows of a record outright, whatever their isDelete value; unlike
  // setPhotoDeleteByRecordId the count of removed rows is discarded.
  @Override
  public void deleteByRecordId(final int recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRecordId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRecordId.release(_stmt);
    }
  }

  // Removes every row with this photoPid, not just the first one.
  @Override
  public void deletePhotoByPhotoPid(final int photoPid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotoByPhotoPid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, photoPid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhotoByPhotoPid.release(_stmt);
    }
  }

  // Removes the rows of one record that carry the given photoCode, deleted flag or not.
  @Override
  public void deletePhotoByRecordIdAndPhotoCode(final int recordId, final String photoCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotoByRecordIdAndPhotoCode.acquire();
    int _argIndex = 1;
    // A null photoCode binds NULL, and photoCode = NULL is never true in SQL, so a null code
    // deletes nothing.
    if (photoCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoCode);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhotoByRecordIdAndPhotoCode.release(_stmt);
    }
  }

  // Empties the table inside a transaction, so a failure leaves all rows in place.
  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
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

  // Returns every photo of a record, including rows marked through isDelete, in no fixed order. An
  // unknown recordId yields an empty list, never null.
  @Override
  public List<GlucoseNotePhoto> queryGlucoseNotePhotoByRecordId(final int recordId) {
    final String _sql = "SELECT * FROM GlucoseNotePhoto WHERE recordId = ?";
    // The second argument is the number of ? placeholders; the query object comes from a shared
    // pool and goes back to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal; the cursor must be closed
    // in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query instead of by position, so a change in SELECT
      // * column order does not break the mapping, and a missing column throws at once.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPhotoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCode");
      final int _cursorIndexOfPhotoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPid");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      // getCount sizes the list to the number of rows the query returned, so adding items never
      // grows it.
      final List<GlucoseNotePhoto> _result = new ArrayList<GlucoseNotePhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlucoseNotePhoto _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpPhotoCode;
        // Text columns that hold NULL become null fields instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfPhotoCode)) {
          _tmpPhotoCode = null;
        } else {
          _tmpPhotoCode = _cursor.getString(_cursorIndexOfPhotoCode);
        }
        final int _tmpPhotoPid;
        _tmpPhotoPid = _cursor.getInt(_cursorIndexOfPhotoPid);
        final String _tmpPhotoPath;
        if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
          _tmpPhotoPath = null;
        } else {
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        // The constructor takes six values; photoId is set afterwards through its setter, so the
        // object carries the stored key and can be passed back to update.
        _item = new GlucoseNotePhoto(_tmpRecordId,_tmpPhotoCode,_tmpPhotoPid,_tmpPhotoPath,_tmpIsSync,_tmpIsDelete);
        final int _tmpPhotoId;
        _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
        _item.setPhotoId(_tmpPhotoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GlucoseNotePhoto> queryPhotoNotDeleteByRecordId(final int recordId) {
    // Keeps only rows with isDelete 0, lowest photoPid first, and at most four. For example, live
    // photos with photoPid 3, 1, 7, 2, 9 and 5 come back as 1, 2, 3 and 5.
    final String _sql = "SELECT * FROM GlucoseNotePhoto WHERE recordId = ? AND isDelete == 0 ORDER BY photoPid ASC LIMIT 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPhotoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCode");
      final int _cursorIndexOfPhotoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPid");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      final List<GlucoseNotePhoto> _result = new ArrayList<GlucoseNotePhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlucoseNotePhoto _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpPhotoCode;
        if (_cursor.isNull(_cursorIndexOfPhotoCode)) {
          _tmpPhotoCode = null;
        } else {
          _tmpPhotoCode = _cursor.getString(_cursorIndexOfPhotoCode);
        }
        final int _tmpPhotoPid;
        _tmpPhotoPid = _cursor.getInt(_cursorIndexOfPhotoPid);
        final String _tmpPhotoPath;
        if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
          _tmpPhotoPath = null;
        } else {
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item = new GlucoseNotePhoto(_tmpRecordId,_tmpPhotoCode,_tmpPhotoPid,_tmpPhotoPath,_tmpIsSync,_tmpIsDelete);
        final int _tmpPhotoId;
        _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
        _item.setPhotoId(_tmpPhotoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GlucoseNotePhoto queryPhotoIsNotDeleteByPhotoPid(final int photoPid) {
    // Without ORDER BY, if several live rows share this photoPid, which one comes back is not
    // fixed.
    final String _sql = "SELECT * FROM GlucoseNotePhoto WHERE photoPid = ?  AND isDelete == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, photoPid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPhotoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCode");
      final int _cursorIndexOfPhotoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPid");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      final GlucoseNotePhoto _result;
      // Only the first row is read; if none matches, the result is null, so callers must check for
      // it.
      if(_cursor.moveToFirst()) {
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpPhotoCode;
        if (_cursor.isNull(_cursorIndexOfPhotoCode)) {
          _tmpPhotoCode = null;
        } else {
          _tmpPhotoCode = _cursor.getString(_cursorIndexOfPhotoCode);
        }
        final int _tmpPhotoPid;
        _tmpPhotoPid = _cursor.getInt(_cursorIndexOfPhotoPid);
        final String _tmpPhotoPath;
        if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
          _tmpPhotoPath = null;
        } else {
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _result = new GlucoseNotePhoto(_tmpRecordId,_tmpPhotoCode,_tmpPhotoPid,_tmpPhotoPath,_tmpIsSync,_tmpIsDelete);
        final int _tmpPhotoId;
        _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
        _result.setPhotoId(_tmpPhotoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a record's live photos whose isSync equals syncTag, sorted by photoPath as text. In
  // SQLite ascending order, rows with a NULL photoPath come first.
  @Override
  public List<GlucoseNotePhoto> queryIsSyncRuleToSyncServerByRecordId(final int syncTag,
      final int recordId) {
    final String _sql = "SELECT * FROM GlucoseNotePhoto WHERE isSync == ? AND isDelete == 0 AND recordId == ? ORDER BY photoPath ASC";
    // Two placeholders: syncTag fills the isSync comparison and recordId the record filter, in
    // that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncTag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPhotoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCode");
      final int _cursorIndexOfPhotoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPid");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      final List<GlucoseNotePhoto> _result = new ArrayList<GlucoseNotePhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlucoseNotePhoto _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpPhotoCode;
        if (_cursor.isNull(_cursorIndexOfPhotoCode)) {
          _tmpPhotoCode = null;
        } else {
          _tmpPhotoCode = _cursor.getString(_cursorIndexOfPhotoCode);
        }
        final int _tmpPhotoPid;
        _tmpPhotoPid = _cursor.getInt(_cursorIndexOfPhotoPid);
        final String _tmpPhotoPath;
        if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
          _tmpPhotoPath = null;
        } else {
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item = new GlucoseNotePhoto(_tmpRecordId,_tmpPhotoCode,_tmpPhotoPid,_tmpPhotoPath,_tmpIsSync,_tmpIsDelete);
        final int _tmpPhotoId;
        _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
        _item.setPhotoId(_tmpPhotoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one photo by code within a record, with no isDelete filter, so a marked row is returned
  // too. No match gives null.
  @Override
  public GlucoseNotePhoto queryIsExitPhotoByCodeAndRecordId(final String photoCode,
      final int recordId) {
    final String _sql = "SELECT * FROM GlucoseNotePhoto WHERE photoCode = ? AND recordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in deletePhotoByRecordIdAndPhotoCode, a null photoCode matches no row, so the method then
    // returns null.
    if (photoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, photoCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPhotoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCode");
      final int _cursorIndexOfPhotoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPid");
      final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      final GlucoseNotePhoto _result;
      if(_cursor.moveToFirst()) {
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        final String _tmpPhotoCode;
        if (_cursor.isNull(_cursorIndexOfPhotoCode)) {
          _tmpPhotoCode = null;
        } else {
          _tmpPhotoCode = _cursor.getString(_cursorIndexOfPhotoCode);
        }
        final int _tmpPhotoPid;
        _tmpPhotoPid = _cursor.getInt(_cursorIndexOfPhotoPid);
        final String _tmpPhotoPath;
        if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
          _tmpPhotoPath = null;
        } else {
          _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _result = new GlucoseNotePhoto(_tmpRecordId,_tmpPhotoCode,_tmpPhotoPid,_tmpPhotoPath,_tmpIsSync,_tmpIsDelete);
        final int _tmpPhotoId;
        _tmpPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
        _result.setPhotoId(_tmpPhotoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, which tells Room this class needs no type converters, since every
  // column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
