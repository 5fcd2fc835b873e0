/*
 * Stores and reads GlucoseArticleRuleMessage rows, each holding content, unreadCount and pushTime,
 * in a Room database. The constructor builds one insert adapter, one update adapter and one shared
 * DELETE statement, and every later call reuses them. Each write method runs its adapter or
 * statement inside its own transaction, so a throw rolls back everything that call wrote. The two
 * read methods take a pooled query, map cursor rows to new entities by column index, and close the
 * cursor and release the query in finally.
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

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GlucoseArticleRuleMessageDao_Impl implements GlucoseArticleRuleMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GlucoseArticleRuleMessage> __insertionAdapterOfGlucoseArticleRuleMessage;

  /**
   * Its statement sets all three columns and finds the row by pushTime, so pushTime is bound
   * twice: once as the new value and once as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<GlucoseArticleRuleMessage> __updateAdapterOfGlucoseArticleRuleMessage;

  /**
   * One compiled DELETE shared across calls. It must be acquired before use and released
   * afterwards so the next nukeTable call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GlucoseArticleRuleMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseArticleRuleMessage = new EntityInsertionAdapter<GlucoseArticleRuleMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a unique or primary key
        // replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `GlucoseArticleRuleMessage` (`content`,`unreadCount`,`pushTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseArticleRuleMessage value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        stmt.bindLong(2, value.getUnreadCount());
        if (value.getPushTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushTime());
        }
      }
    };
    this.__updateAdapterOfGlucoseArticleRuleMessage = new EntityDeletionOrUpdateAdapter<GlucoseArticleRuleMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws. That skips setTransactionSuccessful in the
        // caller, so the whole transaction rolls back.
        return "UPDATE OR ABORT `GlucoseArticleRuleMessage` SET `content` = ?,`unreadCount` = ?,`pushTime` = ? WHERE `pushTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseArticleRuleMessage value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        stmt.bindLong(2, value.getUnreadCount());
        if (value.getPushTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushTime());
        }
        // Placeholder 4 is the WHERE key. A null pushTime binds NULL here, and because pushTime =
        // NULL is never true in SQL, that object updates no row and raises no error.
        if (value.getPushTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPushTime());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseArticleRuleMessage";
        return _query;
      }
    };
  }

  @Override
  public void insertGlucoseArticleRuleMessage(final GlucoseArticleRuleMessage glucoseArticleRuleMessage) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseArticleRuleMessage.insert(glucoseArticleRuleMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGlucoseArticleRule(final List<GlucoseArticleRuleMessage> glucoseArticleRuleMessageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs one update per element inside the single transaction, so either all of
      // them commit or, on a throw, none do. Elements whose pushTime matches no row change
      // nothing, and the affected-row count is dropped.
      __updateAdapterOfGlucoseArticleRuleMessage.handleMultiple(glucoseArticleRuleMessageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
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
  public List<GlucoseArticleRuleMessage> queryGlucoseArticleRuleMessageHaveUnreadCount() {
    // Only rows with a positive unreadCount qualify. For example, counts 0, 3 and -1 yield just
    // the row with 3.
    final String _sql = "SELECT * FROM GlucoseArticleRuleMessage WHERE unreadCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
      // The list is pre-sized to the row count. When no rows match, the loop never runs and an
      // empty list, not null, is returned.
      final List<GlucoseArticleRuleMessage> _result = new ArrayList<GlucoseArticleRuleMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlucoseArticleRuleMessage _item;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        final String _tmpPushTime;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPushTime = null;
        } else {
          _tmpPushTime = _cursor.getString(_cursorIndexOfPushTime);
        }
        _item = new GlucoseArticleRuleMessage(_tmpContent,_tmpUnreadCount,_tmpPushTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GlucoseArticleRuleMessage queryGlucoseArticleRuleMessage() {
    // pushTime is text, so DESC compares strings character by character. "10:00" sorts after
    // "09:59", but "9:59" sorts after "10:00". SQLite treats NULL as smallest, so NULL pushTimes
    // come last.
    final String _sql = "SELECT * FROM GlucoseArticleRuleMessage ORDER BY pushTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
      final GlucoseArticleRuleMessage _result;
      // moveToFirst returns false on an empty table, and the method then returns null, which
      // callers must handle.
      if(_cursor.moveToFirst()) {
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        final String _tmpPushTime;
        if (_cursor.isNull(_cursorIndexOfPushTime)) {
          _tmpPushTime = null;
        } else {
          _tmpPushTime = _cursor.getString(_cursorIndexOfPushTime);
        }
        _result = new GlucoseArticleRuleMessage(_tmpContent,_tmpUnreadCount,_tmpPushTime);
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
