/*
 * Implements MatterMostMemberDao on a Room database. insert writes one member row through a
 * reusable insertion adapter, nukeTable empties the table through a shared DELETE statement, and
 * queryMatterMostMemberByUid reads at most one row by the app uid and maps it back to a
 * MatterMostMember. Both writes run in their own transaction, and the transaction is marked
 * successful only after the statement returns. If the statement throws, endTransaction rolls the
 * work back.
 */
package com.belmerix.database.dao.matter_most;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.matterMost.MatterMostMember;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MatterMostMemberDao_Impl implements MatterMostMemberDao {
  // Owns the connection, the transactions and the pooled statements used by every method below.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so the INSERT text is compiled only
  // once.
  private final EntityInsertionAdapter<MatterMostMember> __insertionAdapterOfMatterMostMember;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MatterMostMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatterMostMember = new EntityInsertionAdapter<MatterMostMember>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes used in bind below. OR REPLACE means a
        // second insert with the same matterMostUid (the primary key) overwrites the stored row
        // instead of failing.
        return "INSERT OR REPLACE INTO `MatterMostMember` (`matterMostUid`,`channelId`,`uid`,`name`,`identity`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostMember value) {
        // Each String column gets NULL when the value is null. Index 1 is matterMostUid, matching
        // the first column in the query above.
        if (value.getMatterMostUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMatterMostUid());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // identity is a primitive int, so it has no null branch and an unset value is stored as 0.
        stmt.bindLong(5, value.getIdentity());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MatterMostMember";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MatterMostMember matterMostMember) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      final long _result = __insertionAdapterOfMatterMostMember.insertAndReturnId(matterMostMember);
      // Without this call, endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released last, so a later
    // call can reuse it.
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
  public MatterMostMember queryMatterMostMemberByUid(final String uid) {
    // The app uid is stored as text, so callers pass it as a String. null when the user is no member.
    final String _sql = "SELECT * FROM MatterMostMember WHERE uid = ? LIMIT 1";
    // Pooled query with one bind argument. It is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, uid = NULL matches no row, so a null uid always yields a null result.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfMatterMostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "matterMostUid");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final MatterMostMember _result;
      // moveToFirst returns false on an empty result, which yields null. LIMIT 1 means at most one
      // row is read.
      if(_cursor.moveToFirst()) {
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpMatterMostUid;
        if (_cursor.isNull(_cursorIndexOfMatterMostUid)) {
          _tmpMatterMostUid = null;
        } else {
          _tmpMatterMostUid = _cursor.getString(_cursorIndexOfMatterMostUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(_cursorIndexOfIdentity);
        // The constructor order is channelId, uid, matterMostUid, which differs from the column
        // order. Swapping these arguments would store ids in the wrong fields.
        _result = new MatterMostMember(_tmpChannelId,_tmpUid,_tmpMatterMostUid,_tmpName,_tmpIdentity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column here is text or int, so no type converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
