/*
 * Implements GlucoseMessageTableDao against the RoomDatabase given to the constructor. An
 * insertion adapter binds all eight columns to an INSERT OR REPLACE and is shared by both insert
 * overloads. A shared DELETE statement clears the table. The joined query maps each result row, by
 * column position, into a MemberAndMessageAndTeamId. Each write runs in its own transaction.
 */
package com.belmerix.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable;
import com.belmerix.database.entity.matterMost.MemberAndMessageAndTeamId;
import com.belmerix.database.type_converter.JsonObjectConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GlucoseMessageTableDao_Impl implements GlucoseMessageTableDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GlucoseMessageTable> __insertionAdapterOfGlucoseMessageTable;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GlucoseMessageTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseMessageTable = new EntityInsertionAdapter<GlucoseMessageTable>(__db) {
      @Override
      public String createQuery() {
        // Unlike the channel insert, postId is bound as given with no nullif, and parameter order
        // matches the column list: postId 1 through props 8.
        return "INSERT OR REPLACE INTO `GlucoseMessageTable` (`postId`,`channelId`,`userId`,`resultKey`,`rootId`,`glucoseMessage`,`createAt`,`props`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseMessageTable value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getResultKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResultKey());
        }
        if (value.getRootId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRootId());
        }
        if (value.getGlucoseMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGlucoseMessage());
        }
        // createAt is a primitive long, so it is always bound as a number with no null branch;
        // props is converted to text and bound as NULL when the converter returns null.
        stmt.bindLong(7, value.getCreateAt());
        final String _tmp;
        _tmp = JsonObjectConverter.jsonObjectToString(value.getProps());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseMessageTable";
        return _query;
      }
    };
  }

  @Override
  public void insertGlucoseMessageTable(final GlucoseMessageTable glucoseMessageTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseMessageTable.insert(glucoseMessageTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGlucoseMessageTable(final List<GlucoseMessageTable> glucoseMessageTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseMessageTable.insert(glucoseMessageTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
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
  public List<MemberAndMessageAndTeamId> queryGlucoseMessageTableWithConnectionUid(
      final int connectionUid, final String resultKey) {
    final String _sql = "SELECT Team.connectionUid, Member.uid, Member.name, Glucose.glucoseMessage, Glucose.createAt, Glucose.rootId "
            + " FROM GlucoseMessageTable Glucose "
            + "LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Glucose.userId "
            + "LEFT JOIN MatterMostChannel Channel ON Channel.channelId = Glucose.channelId "
            + "LEFT JOIN MatterMostTeam Team ON Team.teamId = Channel.teamId "
            + "WHERE Team.connectionUid = ? AND Glucose.resultKey = ? "
            + "ORDER BY Glucose.createAt";
    // Binding order here is connectionUid then resultKey, the reverse of the channel lookup, to
    // match the placeholder order in this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionUid);
    _argIndex = 2;
    // A null resultKey binds NULL, and Glucose.resultKey = NULL is never true, so the result is an
    // empty list.
    if (resultKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resultKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the cursor's row count; the list is returned empty, not null, when nothing
      // matches.
      final List<MemberAndMessageAndTeamId> _result = new ArrayList<MemberAndMessageAndTeamId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberAndMessageAndTeamId _item;
        _item = new MemberAndMessageAndTeamId();
        final int _tmpConnectionUid;
        // Columns are read by position, matching the select list: 0 connectionUid, 1 uid, 2 name,
        // 3 glucoseMessage, 4 createAt, 5 rootId. Reordering the select list requires changing
        // these indexes.
        _tmpConnectionUid = _cursor.getInt(0);
        _item.setConnectionUid(_tmpConnectionUid);
        final String _tmpUid;
        if (_cursor.isNull(1)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(1);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(2)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(2);
        }
        _item.setName(_tmpName);
        final String _tmpGlucoseMessage;
        if (_cursor.isNull(3)) {
          _tmpGlucoseMessage = null;
        } else {
          _tmpGlucoseMessage = _cursor.getString(3);
        }
        _item.setGlucoseMessage(_tmpGlucoseMessage);
        final long _tmpCreateAt;
        // createAt, like connectionUid, is read straight into a primitive with no null check.
        _tmpCreateAt = _cursor.getLong(4);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpRootId;
        if (_cursor.isNull(5)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(5);
        }
        _item.setRootId(_tmpRootId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, closing the cursor and releasing the query object.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes for Room to supply, since JsonObjectConverter is called through
  // static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
