/*
 * Implements FollowerInviteLinkDao on a Room database. An insertion adapter binds each
 * FollowerInviteLink's eight columns into an INSERT OR REPLACE, two shared statements clear the
 * table, and one query maps every row back into entities. Each write first checks that no
 * suspending transaction is open, then runs inside its own transaction, so a failure partway
 * through a list insert leaves the table as it was. The database passed to the constructor serves
 * every call.
 */
package com.belmerix.database.dao.follower;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.follower.FollowerInviteLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowerInviteLinkDao_Impl implements FollowerInviteLinkDao {
  // The database every method runs on; the adapter and both shared statements built in the
  // constructor are bound to it as well.
  private final RoomDatabase __db;

  // Built once and reused by both insert overloads, so a single entity and a list go through the
  // same SQL and binding.
  private final EntityInsertionAdapter<FollowerInviteLink> __insertionAdapterOfFollowerInviteLink;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public FollowerInviteLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowerInviteLink = new EntityInsertionAdapter<FollowerInviteLink>(__db) {
      @Override
      public String createQuery() {
        // A key of 0 becomes NULL through nullif, so each new link gets a fresh AUTOINCREMENT key;
        // the unique index on link makes a repeated link replace the old row.
        return "INSERT OR REPLACE INTO `FollowerInviteLink` (`appId`,`link`,`uid`,`status`,`createTime`,`effectiveTime`,`modifyTime`,`key`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowerInviteLink value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLink());
        }
        stmt.bindLong(3, value.getUid());
        stmt.bindLong(4, value.getStatus());
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getEffectiveTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEffectiveTime());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifyTime());
        }
        // A nonzero key such as 5 passes nullif unchanged, so the row is written with key 5 and
        // replaces any existing row 5.
        stmt.bindLong(8, value.getKey());
      }
    };
    // deleteAll and nukeTable each hold their own shared statement, yet both run the same
    // unconditional DELETE, so either call empties the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FollowerInviteLink";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FollowerInviteLink";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FollowerInviteLink followerInviteLink) {
    // Room rejects this blocking call inside a coroutine-held transaction; the explicit
    // transaction then commits only if setTransactionSuccessful is reached, otherwise
    // endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollowerInviteLink.insert(followerInviteLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<FollowerInviteLink> followerInviteLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any row throws, endTransaction rolls back
      // the rows already inserted, so a list is stored entirely or not at all, and an empty list
      // writes nothing.
      __insertionAdapterOfFollowerInviteLink.insert(followerInviteLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is borrowed here and handed back in the finally block after the
    // transaction ends, so a later call can reuse it even when the delete throws.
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

  @Override
  public List<FollowerInviteLink> getAllFollowers() {
    final String _sql = "SELECT * FROM FollowerInviteLink";
    // No arguments are bound, so the pooled query is acquired with zero bind slots and released in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEffectiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<FollowerInviteLink> _result = new ArrayList<FollowerInviteLink>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FollowerInviteLink _item;
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        final int _tmpUid;
        // uid and status are primitive ints, so they are read without a null check.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpEffectiveTime;
        if (_cursor.isNull(_cursorIndexOfEffectiveTime)) {
          _tmpEffectiveTime = null;
        } else {
          _tmpEffectiveTime = _cursor.getString(_cursorIndexOfEffectiveTime);
        }
        final String _tmpModifyTime;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmpModifyTime = null;
        } else {
          _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        }
        // The constructor takes no key, so the key column is read afterwards and applied through
        // setKey; without that step the returned entities would not carry their stored keys.
        _item = new FollowerInviteLink(_tmpAppId,_tmpLink,_tmpUid,_tmpStatus,_tmpCreateTime,_tmpEffectiveTime,_tmpModifyTime);
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists no type converters, since every column maps to a String, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
