/*
 * Implements MatterMostChannelDao on Room for MatterMostChannel rows holding channelId, teamId,
 * isHidden and deleteDatetime. Inserts go through INSERT OR REPLACE and return the row id. Updates
 * match on channelId and return how many rows changed. A shared DELETE clears the table. Each of
 * these writes runs in its own transaction. Three reads map rows back through the same steps:
 * build the entity from teamId and channelId, then set isHidden and deleteDatetime through
 * setters. One read looks up a channel id, one joins to MatterMostTeam by connection uid, and one
 * lists hidden channels.
 */
package com.belmerix.database.dao.matter_most;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.matterMost.MatterMostChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MatterMostChannelDao_Impl implements MatterMostChannelDao {
  private final RoomDatabase __db;

  // Shared compiled INSERT OR REPLACE; insert asks it for the row id of the written row.
  private final EntityInsertionAdapter<MatterMostChannel> __insertionAdapterOfMatterMostChannel;

  // Builds the UPDATE keyed on channelId; handle returns the count of rows it changed.
  private final EntityDeletionOrUpdateAdapter<MatterMostChannel> __updateAdapterOfMatterMostChannel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MatterMostChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatterMostChannel = new EntityInsertionAdapter<MatterMostChannel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MatterMostChannel` (`channelId`,`teamId`,`isHidden`,`deleteDatetime`) VALUES (?,?,?,?)";
      }

      // Binds in the INSERT's column order: isHidden is a primitive int bound as a long, and the
      // nullable strings bind SQL NULL when absent.
      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostChannel value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeamId());
        }
        stmt.bindLong(3, value.getIsHidden());
        if (value.getDeleteDatetime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeleteDatetime());
        }
      }
    };
    this.__updateAdapterOfMatterMostChannel = new EntityDeletionOrUpdateAdapter<MatterMostChannel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MatterMostChannel` SET `channelId` = ?,`teamId` = ?,`isHidden` = ?,`deleteDatetime` = ? WHERE `channelId` = ?";
      }

      // Positions 1 to 4 set the new values, and position 5 binds channelId again for the WHERE
      // clause. A channel is therefore matched by the same id it is written with, so this update
      // cannot change a channel's id.
      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostChannel value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeamId());
        }
        stmt.bindLong(3, value.getIsHidden());
        if (value.getDeleteDatetime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeleteDatetime());
        }
        // A null channelId makes the WHERE test channelId = NULL, which SQL never treats as true,
        // so no row changes and update returns 0.
        if (value.getChannelId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelId());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MatterMostChannel";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MatterMostChannel matterMostChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the written row. It is returned only after
      // setTransactionSuccessful, so a thrown insert returns nothing and is rolled back.
      final long _result = __insertionAdapterOfMatterMostChannel.insertAndReturnId(matterMostChannel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MatterMostChannel matterMostChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has this channelId. OR
      // ABORT makes a constraint failure throw, and endTransaction then rolls back.
      final int _result = __updateAdapterOfMatterMostChannel.handle(matterMostChannel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction and released in finally after it ends, so the compiled
    // DELETE is free for the next call even after a failure.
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
  public MatterMostChannel queryMatterMostChannelByChannelId(final String channelId) {
    final String _sql = "SELECT * FROM MatterMostChannel WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null channelId binds NULL, and channelId = NULL matches no row, so the lookup returns
    // null.
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a missing column throws before any row is
      // read.
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfDeleteDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteDatetime");
      final MatterMostChannel _result;
      // Only the first row is mapped; an empty result returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        // The constructor takes teamId first and channelId second, the reverse of the column
        // order, so swapping these arguments would mix up the two ids. isHidden and deleteDatetime
        // are not constructor arguments and are set below.
        _result = new MatterMostChannel(_tmpTeamId,_tmpChannelId);
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.setIsHidden(_tmpIsHidden);
        final String _tmpDeleteDatetime;
        if (_cursor.isNull(_cursorIndexOfDeleteDatetime)) {
          _tmpDeleteDatetime = null;
        } else {
          _tmpDeleteDatetime = _cursor.getString(_cursorIndexOfDeleteDatetime);
        }
        _result.setDeleteDatetime(_tmpDeleteDatetime);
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
  public MatterMostChannel queryMatterMostChannelByConnectionUid(final int connectionUid) {
    // The channel belongs to the connection through its team; only the first match is read.
    final String _sql = "SELECT Channel.* FROM MatterMostChannel Channel LEFT JOIN MatterMostTeam Team ON Team.teamId = Channel.teamId WHERE Team.connectionUid = ?";
    // Channels with no matching team row get NULL in Team.connectionUid, which fails the equality,
    // so the LEFT JOIN returns only channels that have a team with this uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int uid binds as a long; for uid 7, only channels whose team row has connectionUid 7
    // pass.
    _statement.bindLong(_argIndex, connectionUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfDeleteDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteDatetime");
      final MatterMostChannel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        // Same mapping as queryMatterMostChannelByChannelId, with teamId passed before channelId.
        _result = new MatterMostChannel(_tmpTeamId,_tmpChannelId);
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.setIsHidden(_tmpIsHidden);
        final String _tmpDeleteDatetime;
        if (_cursor.isNull(_cursorIndexOfDeleteDatetime)) {
          _tmpDeleteDatetime = null;
        } else {
          _tmpDeleteDatetime = _cursor.getString(_cursorIndexOfDeleteDatetime);
        }
        _result.setDeleteDatetime(_tmpDeleteDatetime);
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
  public List<MatterMostChannel> queryIsHiddenMatterMostChannel() {
    final String _sql = "SELECT * FROM MatterMostChannel WHERE isHidden = 1";
    // isHidden is stored as an int, so the value 1 selects the hidden channels; any other value,
    // such as 0 or 2, is left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfDeleteDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteDatetime");
      // Sized from the row count; when no channel is hidden the result is an empty list, never
      // null.
      final List<MatterMostChannel> _result = new ArrayList<MatterMostChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MatterMostChannel _item;
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        // Built from teamId then channelId, with isHidden and deleteDatetime applied afterwards as
        // in the single-row reads.
        _item = new MatterMostChannel(_tmpTeamId,_tmpChannelId);
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _item.setIsHidden(_tmpIsHidden);
        final String _tmpDeleteDatetime;
        if (_cursor.isNull(_cursorIndexOfDeleteDatetime)) {
          _tmpDeleteDatetime = null;
        } else {
          _tmpDeleteDatetime = _cursor.getString(_cursorIndexOfDeleteDatetime);
        }
        _item.setDeleteDatetime(_tmpDeleteDatetime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released even if mapping throws.
      _statement.release();
    }
  }

  // No converters are needed: all four columns are Strings or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
