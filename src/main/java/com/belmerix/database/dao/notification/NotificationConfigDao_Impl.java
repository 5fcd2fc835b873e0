/*
 * Wraps a Room database to store and read NotificationConfig rows, each holding an int type, an
 * int enable flag and a nullable modify_date string. Each write opens its own transaction on the
 * shared database and commits only if the write returns normally. The insert, update and delete
 * statements are each prepared once in the constructor and reused. Reads return all rows sorted by
 * type, rebuilt through the entity's three-argument constructor.
 */
package com.belmerix.database.dao.notification;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.notificationConfig.NotificationConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationConfigDao_Impl implements NotificationConfigDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with an existing one on a unique key replaces it
   * instead of failing the batch.
   */
  private final EntityInsertionAdapter<NotificationConfig> insertionAdapterOfNotificationConfig;

  private final EntityDeletionOrUpdateAdapter<NotificationConfig> updateAdapterOfNotificationConfig;

  private final SharedSQLiteStatement preparedStmtOfNukeTable;

  public NotificationConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapterOfNotificationConfig = new EntityInsertionAdapter<NotificationConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NotificationConfig` (`type`,`enable`,`modify_date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfig value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getEnable());
        // A null modify_date is bound explicitly as SQL NULL. The read path maps it back to null,
        // so null survives a round trip.
        if (value.getModifyDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModifyDate());
        }
      }
    };
    this.updateAdapterOfNotificationConfig = new EntityDeletionOrUpdateAdapter<NotificationConfig>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by type, so type acts as the row key. The SET clause writes type back
        // with the same value it was matched on.
        return "UPDATE OR ABORT `NotificationConfig` SET `type` = ?,`enable` = ?,`modify_date` = ? WHERE `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationConfig value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getEnable());
        if (value.getModifyDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModifyDate());
        }
        // The fourth placeholder is the WHERE key and is taken from the same object. If no row has
        // that type, nothing changes and no error is raised.
        stmt.bindLong(4, value.getType());
      }
    };
    // A single shared statement is reused across calls to nukeTable. Each call must acquire it and
    // then release it.
    this.preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NotificationConfig";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<NotificationConfig> notificationConfigList) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the rows are kept.
    __db.beginTransaction();
    try {
      insertionAdapterOfNotificationConfig.insert(notificationConfigList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationConfig notificationConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is discarded here. A caller
      // cannot tell a missing type from a successful update.
      updateAdapterOfNotificationConfig.handle(notificationConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so a failed delete still returns it for reuse.
    final SupportSQLiteStatement _stmt = preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<NotificationConfig> getAllNotificationConfigList() {
    final String _sql = "\n"
            + "        SELECT * FROM NotificationConfig\n"
            + "        ORDER BY `type` ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws at this
      // point, before any row is read.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_date");
      // The list is pre-sized from the row count. An empty table yields an empty list, not null.
      final List<NotificationConfig> _result = new ArrayList<NotificationConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationConfig _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpEnable;
        _tmpEnable = _cursor.getInt(_cursorIndexOfEnable);
        final String _tmpModifyDate;
        if (_cursor.isNull(_cursorIndexOfModifyDate)) {
          _tmpModifyDate = null;
        } else {
          _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
        }
        _item = new NotificationConfig(_tmpType,_tmpEnable,_tmpModifyDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object is released back to Room's pool, including
      // when reading a row throws.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column is a plain int or String and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
