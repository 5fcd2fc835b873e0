/*
 * Implements GlucoseArticleRuleDao on Room. A batch insert binds all nine GlucoseArticleRule
 * columns into INSERT OR REPLACE inside one transaction, and a shared statement deletes every row.
 * Two reads map rows back to entities: one returns the whole table, the other at most a single
 * rule. Writes check that no suspending transaction is open and commit only when no exception
 * occurs. Reads borrow a pooled RoomSQLiteQuery, then close the cursor and release the query in a
 * finally block whether the mapping succeeds or throws.
 */
package com.belmerix.database.dao.glucose_article_rule;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GlucoseArticleRuleDao_Impl implements GlucoseArticleRuleDao {
  // Shared by the adapter, the delete statement and both queries; all work in this class goes
  // through it.
  private final RoomDatabase __db;

  // Compiled once and reused for every batch; its bind method sets the nine placeholders in the
  // INSERT's column order.
  private final EntityInsertionAdapter<GlucoseArticleRule> __insertionAdapterOfGlucoseArticleRule;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GlucoseArticleRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseArticleRule = new EntityInsertionAdapter<GlucoseArticleRule>(__db) {
      @Override
      public String createQuery() {
        // `when`, `condition` and `interval` are SQL keywords and stay quoted. matchRuleID is the
        // key, so a rule sent again replaces its old row.
        return "INSERT OR REPLACE INTO `GlucoseArticleRule` (`version`,`script`,`when`,`matchRuleID`,`name`,`condition`,`interval`,`times`,`message`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds positions 1 to 9 in the same order as the column list: matchRuleID is a primitive
      // int bound as a long, and each string field binds SQL NULL when absent. Reordering either
      // the column list or these calls would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseArticleRule value) {
        if (value.getVersion() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVersion());
        }
        if (value.getScript() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScript());
        }
        if (value.getWhen() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWhen());
        }
        // An int widens to long without loss, so rule 42 is stored as 42.
        stmt.bindLong(4, value.getMatchRuleID());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getCondition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCondition());
        }
        if (value.getInterval() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInterval());
        }
        if (value.getTimes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimes());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessage());
        }
      }
    };
    // Reused across calls; nukeTable borrows the compiled DELETE through acquire and returns it
    // through release.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseArticleRule";
        return _query;
      }
    };
  }

  @Override
  public void insertGlucoseArticleRule(final List<GlucoseArticleRule> glucoseArticleRuleList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is written in one transaction, so a failing row rolls back the rows before it.
      // Two rules that share a matchRuleID in the same list leave only the later one.
      __insertionAdapterOfGlucoseArticleRule.insert(glucoseArticleRuleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction and returned in finally after endTransaction, so the
    // statement is free again even when the delete fails; the table is emptied in full or not at
    // all.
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
  public List<GlucoseArticleRule> queryAllGlucoseArticleRule() {
    final String _sql = "SELECT * FROM GlucoseArticleRule";
    // No placeholders, so zero bind slots are requested.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once; a renamed or missing column throws before
      // any row is read.
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfScript = CursorUtil.getColumnIndexOrThrow(_cursor, "script");
      final int _cursorIndexOfWhen = CursorUtil.getColumnIndexOrThrow(_cursor, "when");
      final int _cursorIndexOfMatchRuleID = CursorUtil.getColumnIndexOrThrow(_cursor, "matchRuleID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      // Sized to the row count; an empty table gives an empty list.
      final List<GlucoseArticleRule> _result = new ArrayList<GlucoseArticleRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlucoseArticleRule _item;
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final String _tmpScript;
        if (_cursor.isNull(_cursorIndexOfScript)) {
          _tmpScript = null;
        } else {
          _tmpScript = _cursor.getString(_cursorIndexOfScript);
        }
        final String _tmpWhen;
        if (_cursor.isNull(_cursorIndexOfWhen)) {
          _tmpWhen = null;
        } else {
          _tmpWhen = _cursor.getString(_cursorIndexOfWhen);
        }
        final int _tmpMatchRuleID;
        // matchRuleID is a primitive int and is read without a null check.
        _tmpMatchRuleID = _cursor.getInt(_cursorIndexOfMatchRuleID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCondition;
        if (_cursor.isNull(_cursorIndexOfCondition)) {
          _tmpCondition = null;
        } else {
          _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
        }
        final String _tmpInterval;
        if (_cursor.isNull(_cursorIndexOfInterval)) {
          _tmpInterval = null;
        } else {
          _tmpInterval = _cursor.getString(_cursorIndexOfInterval);
        }
        final String _tmpTimes;
        if (_cursor.isNull(_cursorIndexOfTimes)) {
          _tmpTimes = null;
        } else {
          _tmpTimes = _cursor.getString(_cursorIndexOfTimes);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        // Every field passes through the constructor, in the same order as the INSERT's columns.
        _item = new GlucoseArticleRule(_tmpVersion,_tmpScript,_tmpWhen,_tmpMatchRuleID,_tmpName,_tmpCondition,_tmpInterval,_tmpTimes,_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GlucoseArticleRule queryGlucoseArticleRule() {
    // Every row carries the rule set's version, so any one row tells which version is stored.
    final String _sql = "SELECT * FROM GlucoseArticleRule LIMIT 1";
    // Acquired with zero arguments and released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfScript = CursorUtil.getColumnIndexOrThrow(_cursor, "script");
      final int _cursorIndexOfWhen = CursorUtil.getColumnIndexOrThrow(_cursor, "when");
      final int _cursorIndexOfMatchRuleID = CursorUtil.getColumnIndexOrThrow(_cursor, "matchRuleID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final GlucoseArticleRule _result;
      // moveToFirst is false on an empty table, so the method returns null instead of throwing;
      // callers must handle that case.
      if(_cursor.moveToFirst()) {
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final String _tmpScript;
        if (_cursor.isNull(_cursorIndexOfScript)) {
          _tmpScript = null;
        } else {
          _tmpScript = _cursor.getString(_cursorIndexOfScript);
        }
        final String _tmpWhen;
        if (_cursor.isNull(_cursorIndexOfWhen)) {
          _tmpWhen = null;
        } else {
          _tmpWhen = _cursor.getString(_cursorIndexOfWhen);
        }
        final int _tmpMatchRuleID;
        _tmpMatchRuleID = _cursor.getInt(_cursorIndexOfMatchRuleID);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCondition;
        if (_cursor.isNull(_cursorIndexOfCondition)) {
          _tmpCondition = null;
        } else {
          _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
        }
        final String _tmpInterval;
        if (_cursor.isNull(_cursorIndexOfInterval)) {
          _tmpInterval = null;
        } else {
          _tmpInterval = _cursor.getString(_cursorIndexOfInterval);
        }
        final String _tmpTimes;
        if (_cursor.isNull(_cursorIndexOfTimes)) {
          _tmpTimes = null;
        } else {
          _tmpTimes = _cursor.getString(_cursorIndexOfTimes);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        // Built the same way as in queryAllGlucoseArticleRule, so both reads produce identical
        // entities for the same row.
        _result = new GlucoseArticleRule(_tmpVersion,_tmpScript,_tmpWhen,_tmpMatchRuleID,_tmpName,_tmpCondition,_tmpInterval,_tmpTimes,_tmpMessage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are needed, since each column is a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
