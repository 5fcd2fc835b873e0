/*
 * Writes sticker rows into the RightestCareStickers table of a Room database and can clear that
 * table. The constructor prepares an INSERT OR REPLACE adapter and a shared DELETE statement on
 * the given database. Both public methods run their write in a transaction that commits only once
 * setTransactionSuccessful is reached, and rolls back otherwise.
 */
package com.belmerix.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmerix.database.entity.rightestCare.RightestCareStickers;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RightestCareStickersDao_Impl implements RightestCareStickersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RightestCareStickers> __insertionAdapterOfRightestCareStickers;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public RightestCareStickersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRightestCareStickers = new EntityInsertionAdapter<RightestCareStickers>(__db) {
      @Override
      public String createQuery() {
        // fileName is the key, so downloading the same sticker again replaces its row.
        return "INSERT OR REPLACE INTO `RightestCareStickers` (`folderName`,`type`,`fileName`,`emoji`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RightestCareStickers value) {
        // All four columns are text. A null field is written as SQL NULL, and the placeholders
        // follow the column order folderName, type, fileName, emoji.
        if (value.getFolderName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFolderName());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getEmoji() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmoji());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RightestCareStickers";
        return _query;
      }
    };
  }

  // Returns nothing, so the caller gets no rowid. A clash on a unique column is settled by OR
  // REPLACE rather than by an exception.
  @Override
  public void insertRightestCareStickers(final RightestCareStickers rightestCareStickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRightestCareStickers.insert(rightestCareStickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the pool before the transaction and handed back in finally after
    // it ends, even if the delete throws.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
