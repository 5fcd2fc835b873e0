/*
 * Maintains the Follower table of a Room database, where each row holds an app id, a uid, a name,
 * a stopSharing value and an order value. Writes go through an insert adapter, an update adapter
 * keyed on uid and three shared DELETE statements. Each write is wrapped in a transaction that
 * rolls back if the statement throws. Reads map cursor rows directly into Follower objects through
 * the five-argument constructor, then close the cursor and release the query. Lookup, update and
 * single delete all select rows by uid.
 */
package com.belmerix.database.dao.follower;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.follower.Follower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowerDao_Impl implements FollowerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Follower> __insertionAdapterOfFollower;

  private final EntityDeletionOrUpdateAdapter<Follower> __updateAdapterOfFollower;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFollowerByUID;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public FollowerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollower = new EntityInsertionAdapter<Follower>(__db) {
      @Override
      public String createQuery() {
        // The order column is quoted with backticks because ORDER is an SQL keyword and would not
        // parse unquoted.
        return "INSERT OR REPLACE INTO `Follower` (`appId`,`uid`,`name`,`stopSharing`,`order`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Follower value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        // uid, stopSharing and order are ints, bound as longs and never null.
        stmt.bindLong(2, value.getUid());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStopSharing());
        stmt.bindLong(5, value.getOrder());
      }
    };
    this.__updateAdapterOfFollower = new EntityDeletionOrUpdateAdapter<Follower>(__db) {
      @Override
      public String createQuery() {
        // A follower whose uid is not in the table changes nothing.
        return "UPDATE OR ABORT `Follower` SET `appId` = ?,`uid` = ?,`name` = ?,`stopSharing` = ?,`order` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Follower value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        stmt.bindLong(2, value.getUid());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStopSharing());
        stmt.bindLong(5, value.getOrder());
        // The uid is bound twice, as the new value and as the WHERE key, so an update cannot move
        // a follower to a different uid.
        stmt.bindLong(6, value.getUid());
      }
    };
    // Runs the same DELETE as the nukeTable statement, but each method keeps its own pooled
    // statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Follower";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFollowerByUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Follower WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Follower";
        return _query;
      }
    };
  }

  // Returns an empty list for an empty table. There is no ORDER BY, so rows come back in SQLite's
  // scan order.
  @Override
  public List<Follower> getAllFollowers() {
    final String _sql = "SELECT * FROM Follower";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStopSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "stopSharing");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final List<Follower> _result = new ArrayList<Follower>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Follower _item;
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpStopSharing;
        _tmpStopSharing = _cursor.getInt(_cursorIndexOfStopSharing);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item = new Follower(_tmpAppId,_tmpUid,_tmpName,_tmpStopSharing,_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Follower getFollowerByUID(final int uid) {
    final String _sql = "SELECT * FROM Follower WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStopSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "stopSharing");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final Follower _result;
      if(_cursor.moveToFirst()) {
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpStopSharing;
        _tmpStopSharing = _cursor.getInt(_cursorIndexOfStopSharing);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result = new Follower(_tmpAppId,_tmpUid,_tmpName,_tmpStopSharing,_tmpOrder);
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
  public int getFollowerNumber() {
    // count(uid) counts rows whose uid is not null. One result row always comes back, so the 0 in
    // the else branch is only a fallback.
    final String _sql = "SELECT count(uid) FROM Follower";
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

  // A single update in its own transaction. An ABORT on a constraint error throws and leaves the
  // row unchanged.
  @Override
  public void update(final Follower followers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFollower.handle(followers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is updated in one transaction, so an ABORT on any follower undoes the ones
  // written before it. The count of changed rows is not returned.
  @Override
  public void update(final List<Follower> followers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFollower.handleMultiple(followers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The list is written in one transaction. A follower that clashes on a unique column replaces
  // the old row instead of failing, and an empty list leaves the table unchanged.
  @Override
  public void insert(final List<Follower> followers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollower.insert(followers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFollowerByUID(final int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFollowerByUID.acquire();
    int _argIndex = 1;
    // The statement is pooled, so the uid must be bound again on every call. The binding happens
    // before the transaction starts.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFollowerByUID.release(_stmt);
    }
  }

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

  // No type converters are needed, because every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
