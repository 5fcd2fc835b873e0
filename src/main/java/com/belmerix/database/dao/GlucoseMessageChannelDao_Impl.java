/*
 * Stores and reads GlucoseMessageChannel rows through Room on the RoomDatabase passed to the
 * constructor. An insertion adapter binds entity fields to an INSERT OR REPLACE, a shared DELETE
 * statement clears the table, and a lookup builds one entity from the first row matching a
 * connection and result key. Each write runs in its own transaction. The props JsonObject is
 * turned into text by JsonObjectConverter on the way in and back into a JsonObject on the way out.
 */
package com.belmerix.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel;
import com.belmerix.database.type_converter.JsonObjectConverter;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GlucoseMessageChannelDao_Impl implements GlucoseMessageChannelDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused: it compiles the statement from createQuery and calls
  // bind for each entity it inserts.
  private final EntityInsertionAdapter<GlucoseMessageChannel> __insertionAdapterOfGlucoseMessageChannel;

  // Acquired and released around each nukeTable call so one compiled DELETE can be reused across
  // calls.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public GlucoseMessageChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlucoseMessageChannel = new EntityInsertionAdapter<GlucoseMessageChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, while a nonzero id such as 7 is written
        // unchanged; OR REPLACE overwrites a row that conflicts on a constraint instead of
        // failing.
        return "INSERT OR REPLACE INTO `GlucoseMessageChannel` (`id`,`connectionUid`,`resultKey`,`rootId`,`props`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlucoseMessageChannel value) {
        // Parameter indexes follow the column list in createQuery: id 1, connectionUid 2,
        // resultKey 3, rootId 4, props 5.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getConnectionUid());
        if (value.getResultKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResultKey());
        }
        if (value.getRootId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRootId());
        }
        final String _tmp;
        // A null text result from the converter is bound as SQL NULL rather than as a string.
        _tmp = JsonObjectConverter.jsonObjectToString(value.getProps());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GlucoseMessageChannel";
        return _query;
      }
    };
  }

  @Override
  public void insertGlucoseMessageChannel(final GlucoseMessageChannel glucoseMessageChannel) {
    // The insert commits only if setTransactionSuccessful is reached; if the insert throws,
    // endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlucoseMessageChannel.insert(glucoseMessageChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally after endTransaction,
    // so it goes back for reuse even when the delete throws.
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
  public GlucoseMessageChannel queryGlucoseMessageChannel(final int connectionUid,
      final String resultKey) {
    // Placeholders run resultKey first, then connectionUid, matching the bind order below. A null
    // resultKey binds NULL, and resultKey = NULL is never true in SQL, so no row matches and null
    // is returned.
    final String _sql = "SELECT * FROM GlucoseMessageChannel WHERE resultKey = ? AND connectionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (resultKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resultKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, connectionUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name because SELECT * follows the table's column order; a missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConnectionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionUid");
      final int _cursorIndexOfResultKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resultKey");
      final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfProps = CursorUtil.getColumnIndexOrThrow(_cursor, "props");
      final GlucoseMessageChannel _result;
      // Only the first row is read; any further matches are ignored, and no match yields null.
      if(_cursor.moveToFirst()) {
        final int _tmpConnectionUid;
        _tmpConnectionUid = _cursor.getInt(_cursorIndexOfConnectionUid);
        final String _tmpResultKey;
        if (_cursor.isNull(_cursorIndexOfResultKey)) {
          _tmpResultKey = null;
        } else {
          _tmpResultKey = _cursor.getString(_cursorIndexOfResultKey);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final JsonObject _tmpProps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfProps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfProps);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp);
        _result = new GlucoseMessageChannel(_tmpConnectionUid,_tmpResultKey,_tmpRootId,_tmpProps);
        // id is not a constructor argument, so it is set after the object is built.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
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
