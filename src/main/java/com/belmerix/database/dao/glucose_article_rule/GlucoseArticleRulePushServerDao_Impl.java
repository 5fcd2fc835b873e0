/*
 * Stores and reads GlucoseArticleRulePushServer rows: pushCurrentDateTime, glucose values,
 * message, matchRuleID, pushTime, isPushSuccessful and errMsg. The constructor builds an insert
 * adapter, an update adapter keyed on pushCurrentDateTime, and a shared DELETE statement, and all
 * later calls reuse them. Insert, update and delete each run in their own transaction, which
 * commits only if the work completes without throwing. The lookup binds its one argument, reads at
 * most one row into a new entity, and always closes the cursor and releases the pooled query.
 */
package com.belmerix.database.dao.glucose_article_rule;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer;

import java.util.Collections;
import java.util.List;

public final class GlucoseArticleRulePushServerDao_Impl implements GlucoseArticleRulePushServerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GlucoseArticleRulePushServer> __insertionAdapterOfGlucoseArticleRulePushServer;

  /**
   * The update rewrites all seven columns of the row whose pushCurrentDateTime equals the object's
   * own value. That value is therefore bound both as a new column value and as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<GlucoseArticleRulePushServer> __updateAdapterOfGlucoseArticleRulePushServer;

  /**
   * One compiled DELETE shared across calls. It is acquired per call and must be released so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GlucoseArticleRulePushServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseArticleRulePushServer = new EntityInsertionAdapter<GlucoseArticleRulePushServer>(__db) {
      @Override
      public String createQuery() {
        // On a clash with a unique or primary key, OR REPLACE deletes the old row and inserts this
        // one. The seven placeholders must follow the same order as the bind calls below.
        return "INSERT OR REPLACE INTO `GlucoseArticleRulePushServer` (`pushCurrentDateTime`,`glucoseRecordEntityGlucoseValues`,`message`,`matchRuleID`,`pushTime`,`isPushSuccessful`,`errMsg`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseArticleRulePushServer value) {
        if (value.getPushCurrentDateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPushCurrentDateTime());
        }
        if (value.getGlucoseRecordEntityGlucoseValues() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGlucoseRecordEntityGlucoseValues());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // matchRuleID and isPushSuccessful are primitive ints, bound as longs with no null check.
        // Only the string fields can become NULL.
        stmt.bindLong(4, value.getMatchRuleID());
        if (value.getPushTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPushTime());
        }
        // The lookup matches only isPushSuccessful = 1, so any other stored number, such as 0 or
        // 2, never counts as a successful push.
        stmt.bindLong(6, value.getIsPushSuccessful());
        if (value.getErrMsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getErrMsg());
        }
      }
    };
    this.__updateAdapterOfGlucoseArticleRulePushServer = new EntityDeletionOrUpdateAdapter<GlucoseArticleRulePushServer>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws, which skips setTransactionSuccessful in
        // the caller and rolls the update back.
        return "UPDATE OR ABORT `GlucoseArticleRulePushServer` SET `pushCurrentDateTime` = ?,`glucoseRecordEntityGlucoseValues` = ?,`message` = ?,`matchRuleID` = ?,`pushTime` = ?,`isPushSuccessful` = ?,`errMsg` = ? WHERE `pushCurrentDateTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseArticleRulePushServer value) {
        if (value.getPushCurrentDateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPushCurrentDateTime());
        }
        if (value.getGlucoseRecordEntityGlucoseValues() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGlucoseRecordEntityGlucoseValues());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getMatchRuleID());
        if (value.getPushTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPushTime());
        }
        stmt.bindLong(6, value.getIsPushSuccessful());
        if (value.getErrMsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getErrMsg());
        }
        // Placeholder 8 is the WHERE key. A null pushCurrentDateTime binds NULL, and
        // pushCurrentDateTime = NULL is never true, so no row is updated.
        if (value.getPushCurrentDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPushCurrentDateTime());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseArticleRulePushServer";
        return _query;
      }
    };
  }

  @Override
  public void insertGlucoseArticleRulePushServer(
      final GlucoseArticleRulePushServer glucoseArticleRulePushServer) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseArticleRulePushServer.insert(glucoseArticleRulePushServer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGlucoseArticleRulePushServer(
      final GlucoseArticleRulePushServer glucoseArticleRulePushServers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs one update. If no row has the given pushCurrentDateTime, nothing changes and
      // no error is raised, and the affected-row count is discarded.
      __updateAdapterOfGlucoseArticleRulePushServer.handle(glucoseArticleRulePushServers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns for reuse even when the delete throws.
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
  public GlucoseArticleRulePushServer queryGlucoseArticleRulePushServerIsPushSuccessful(
      final String todayDate) {
    // For todayDate "abc", the pattern becomes '%abc%' and matches any pushCurrentDateTime
    // containing abc. Any % or _ inside the argument also acts as a wildcard, and SQLite's LIKE
    // ignores ASCII case by default.
    final String _sql = "SELECT * FROM GlucoseArticleRulePushServer WHERE pushCurrentDateTime LIKE '%' || ? || '%' AND isPushSuccessful = 1 ORDER BY pushCurrentDateTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, so the concatenated pattern is NULL and LIKE yields NULL. No row
    // qualifies, and the method returns null.
    if (todayDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, todayDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before reading. A missing column throws rather
      // than reading the wrong field.
      final int _cursorIndexOfPushCurrentDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushCurrentDateTime");
      final int _cursorIndexOfGlucoseRecordEntityGlucoseValues = CursorUtil.getColumnIndexOrThrow(_cursor, "glucoseRecordEntityGlucoseValues");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMatchRuleID = CursorUtil.getColumnIndexOrThrow(_cursor, "matchRuleID");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
      final int _cursorIndexOfIsPushSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushSuccessful");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
      final GlucoseArticleRulePushServer _result;
      // DESC on the text column plus LIMIT 1 keeps the row whose pushCurrentDateTime is the
      // greatest string. moveToFirst is false when nothing matched, and null is then returned.
      if(_cursor.moveToFirst()) {
        final String _tmpPushCurrentDateTime;
        if (_cursor.isNull(_cursorIndexOfPushCurrentDateTime)) {
          _tmpPushCurrentDateTime = null;
        } else {
          _tmpPushCurrentDateTime = _cursor.getString(_cursorIndexOfPushCurrentDateTime);
        }
        final String _tmpGlucoseRecordEntityGlucoseValues;
        if (_cursor.isNull(_cursorIndexOfGlucoseRecordEntityGlucoseValues)) {
          _tmpGlucoseRecordEntityGlucoseValues = null;
        } else {
          _tmpGlucoseRecordEntityGlucoseValues = _cursor.getString(_cursorIndexOfGlucoseRecordEntityGlucoseValues);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final int _tmpMatchRuleID;
        _tmpMatchRuleID = _cursor.getInt(_cursorIndexOfMatchRuleID);
        final String _tmpPushTime;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPushTime = null;
        } else {
          _tmpPushTime = _cursor.getString(_cursorIndexOfPushTime);
        }
        final int _tmpIsPushSuccessful;
        _tmpIsPushSuccessful = _cursor.getInt(_cursorIndexOfIsPushSuccessful);
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        // The arguments follow the entity's seven-argument constructor order, so reordering the
        // columns there means reordering them here.
        _result = new GlucoseArticleRulePushServer(_tmpPushCurrentDateTime,_tmpGlucoseRecordEntityGlucoseValues,_tmpMessage,_tmpMatchRuleID,_tmpPushTime,_tmpIsPushSuccessful,_tmpErrMsg);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This list is empty because every column maps straight to a String or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
