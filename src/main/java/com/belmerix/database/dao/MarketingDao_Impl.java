/*
 * Stores and reads posts in the Marketing table of a Room database. Each row holds a title,
 * content, time, an is_sync flag and a channel tag. The constructor builds one insert adapter, one
 * update adapter and one shared DELETE statement on the given database, and every call reuses
 * them. Each write runs inside a transaction that is ended in a finally block, so a thrown error
 * rolls the write back. Reads take a pooled query, map the cursor rows to Marketing objects, then
 * close the cursor and release the query. Rows whose is_sync is 0 are the ones the unsynced list
 * and both unread counts select.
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

import com.belmerix.database.entity.marketing.Marketing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarketingDao_Impl implements MarketingDao {
  // Database shared by all adapters and statements. Every public method asserts that it is not
  // inside a suspending transaction before using it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Marketing> __insertionAdapterOfMarketing;

  private final EntityDeletionOrUpdateAdapter<Marketing> __updateAdapterOfMarketing;

  // One compiled DELETE reused across calls. Each acquire must be paired with a release so the
  // statement goes back to the pool.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MarketingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketing = new EntityInsertionAdapter<Marketing>(__db) {
      @Override
      public String createQuery() {
        // A new post (id 0) gets its key from AUTOINCREMENT, so the id follows arrival order.
        return "INSERT OR REPLACE INTO `Marketing` (`id`,`title`,`content`,`time`,`is_sync`,`channelTag`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Marketing value) {
        // The nullif in the query turns an id of 0 into NULL, so SQLite picks the key. Any other
        // id is written as given, and if it clashes with an existing row, OR REPLACE deletes that
        // row before inserting.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL rather than passing null to bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        // is_sync and channelTag are ints, bound as longs and never null.
        stmt.bindLong(5, value.getIsSync());
        stmt.bindLong(6, value.getChannelTag());
      }
    };
    // Rows are matched by the entity's current id, so a Marketing whose id is not in the table
    // changes nothing and adds 0 to the count.
    this.__updateAdapterOfMarketing = new EntityDeletionOrUpdateAdapter<Marketing>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Marketing` SET `id` = ?,`title` = ?,`content` = ?,`time` = ?,`is_sync` = ?,`channelTag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Marketing value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        stmt.bindLong(5, value.getIsSync());
        stmt.bindLong(6, value.getChannelTag());
        // The seventh placeholder is the WHERE id. The same value also rewrites id at position 1,
        // so this adapter never changes a row's key.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Marketing";
        return _query;
      }
    };
  }

  // Returns the rowid SQLite reports for the written row. For a new post with id 0, that is the
  // newly assigned key.
  @Override
  public long insert(final Marketing marketing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMarketing.insertAndReturnId(marketing);
      // Reaching this call is what commits the insert. If insertAndReturnId throws, the call is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All the given posts are updated in one transaction, so an ABORT on any of them undoes the
  // whole batch. The result is the number of rows changed: for example, three posts of which one
  // has an unknown id return 2.
  @Override
  public int updateMarketing(final Marketing... marketing) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfMarketing.handleMultiple(marketing);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the pool even when the delete throws.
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

  // Returns null when the channel has no rows.
  @Override
  public Marketing queryNewestMarketingByChannelTag(final int channelTag) {
    // The newest post is the one stored last, i.e. the highest id of the channel.
    final String _sql = "SELECT * FROM Marketing WHERE channelTag = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelTag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfChannelTag = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTag");
      final Marketing _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpChannelTag;
        _tmpChannelTag = _cursor.getInt(_cursorIndexOfChannelTag);
        // The constructor takes no id, so the key is set afterwards from the id column.
        _result = new Marketing(_tmpTitle,_tmpContent,_tmpTime,_tmpIsSync,_tmpChannelTag);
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

  // Returns every row of the channel with is_sync 0, or an empty list when none match. There is no
  // ORDER BY, so the rows come in whatever order SQLite yields.
  @Override
  public List<Marketing> queryMarketingIsNotSyncByChannelTag(final int channelTag) {
    final String _sql = "SELECT * FROM Marketing WHERE is_sync = 0 AND channelTag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelTag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfChannelTag = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTag");
      // Sized up front to the cursor's row count, so adding rows does not make the list grow.
      final List<Marketing> _result = new ArrayList<Marketing>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Marketing _item;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        final int _tmpChannelTag;
        _tmpChannelTag = _cursor.getInt(_cursorIndexOfChannelTag);
        _item = new Marketing(_tmpTitle,_tmpContent,_tmpTime,_tmpIsSync,_tmpChannelTag);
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

  // COUNT(*) always returns one row, so an empty table gives 0 from the query itself and the else
  // branch is only a fallback.
  @Override
  public int queryMarketingUnreadCount() {
    final String _sql = "SELECT COUNT(*) FROM Marketing WHERE is_sync = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same count as above, limited to one channel tag. A tag with no rows gives 0.
  @Override
  public int queryMarketingUnreadCountByChannelTag(final int channelTag) {
    final String _sql = "SELECT COUNT(*) FROM Marketing WHERE is_sync = 0 AND channelTag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelTag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
