/*
 * Stores and reads chat messages in the MatterMostMessage table through Room. Writes go through
 * one insert-or-replace adapter and one shared DELETE statement, each wrapped in its own
 * transaction. Reads take two shapes: the oldest and newest lookups map every column of one row
 * back into a MatterMostMessage by column name, while the other queries LEFT JOIN MatterMostMember
 * on the author id and fill MemberAndMessage objects from eight fixed column positions. Every read
 * binds its arguments into a pooled RoomSQLiteQuery, then closes the cursor and releases the query
 * in a finally block, even when mapping throws.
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

import com.belmerix.database.entity.matterMost.MatterMostMessage;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.database.type_converter.JsonObjectConverter;
import com.belmerix.database.type_converter.StringListConverter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MatterMostMessageDao_Impl implements MatterMostMessageDao {
  // Database every method runs against; transactions begin and end on it and each query cursor is
  // opened through it.
  private final RoomDatabase db;

  // Binds one MatterMostMessage to the ten-placeholder INSERT OR REPLACE and is shared by both
  // insert overloads, so the column list and the bind indexes below must stay in the same order.
  private final EntityInsertionAdapter<MatterMostMessage> __insertionAdapterOfMatterMostMessage;

  // Reusable DELETE used by nukeTable; each acquire must be paired with a release so the statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MatterMostMessageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Built once per DAO instance: createQuery supplies the SQL and bind fills the placeholders
    // for each entity written.
    this.__insertionAdapterOfMatterMostMessage = new EntityInsertionAdapter<MatterMostMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing key or unique constraint is
        // deleted and the new one written, so inserting the same message again overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `MatterMostMessage` (`postId`,`channelId`,`rootId`,`parentId`,`originalId`,`userId`,`message`,`fileIds`,`props`,`createAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostMessage value) {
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
        if (value.getRootId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRootId());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentId());
        }
        if (value.getOriginalId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginalId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        final String _tmp;
        // fileIds is a List kept in a single text column; the converter turns it into one string,
        // and a null result from the converter is stored as SQL NULL.
        _tmp = StringListConverter.stringListToString(value.getFileIds());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        // props, a Gson JsonObject, is likewise stored as text through its converter, with a null
        // result bound as NULL.
        _tmp_1 = JsonObjectConverter.jsonObjectToString(value.getProps());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // createAt is a primitive long, so it is always bound and is never NULL; every ordering
        // query below sorts on it.
        stmt.bindLong(10, value.getCreateAt());
      }
    };
    // Statement shared across calls to nukeTable instead of being compiled on each call.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every message in every channel.
        final String _query = "DELETE FROM MatterMostMessage";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MatterMostMessage matterMostMessage) {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before beginTransaction, so nothing is left open if it throws.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The statement's executeInsert reports -1 when the row could not be inserted, and that
      // value is passed straight back to the caller.
      final long _result = __insertionAdapterOfMatterMostMessage.insertAndReturnId(matterMostMessage);
      // Marks the transaction to commit; without this call endTransaction would discard the
      // insert.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<MatterMostMessage> matterMostMessageList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfMatterMostMessage.insertAndReturnIdsArray(matterMostMessageList);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, in the finally
    // block, so the shared statement returns to its pool whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is ignored.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public MatterMostMessage queryOldestMessage(final String channelId) {
    // Without DESC the sort is ascending, so LIMIT 1 keeps the earliest row; rows sharing the same
    // createAt come back in no defined order.
    final String _sql = "SELECT * FROM MatterMostMessage WHERE channelId = ? ORDER BY createAt LIMIT 1";
    // Pooled query sized for one bind argument; it must be released once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null channelId binds SQL NULL, and channelId = NULL is never true in SQL, so a null
    // argument yields null here instead of matching rows whose channel is NULL.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is instead of a copied in-memory cursor, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // SELECT * returns columns in table order, so each index is looked up by name once before
      // reading; a missing column throws here instead of silently reading the wrong field.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIds");
      final int _cursorIndexOfProps = CursorUtil.getColumnIndexOrThrow(_cursor, "props");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final MatterMostMessage _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final String _tmpPostId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpOriginalId;
        if (_cursor.isNull(_cursorIndexOfOriginalId)) {
          _tmpOriginalId = null;
        } else {
          _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFileIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFileIds);
        }
        // The converter receives null when the column is NULL, so its own null handling decides
        // what fileIds becomes.
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProps)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProps);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        final long _tmpCreateAt;
        // createAt is read straight into a primitive long, matching how it was bound on insert.
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        // Arguments follow the constructor's order, which starts with channelId and puts postId
        // sixth, not the column order; since most are Strings, swapping two would still compile
        // and mix up the fields.
        _result = new MatterMostMessage(_tmpChannelId,_tmpRootId,_tmpParentId,_tmpOriginalId,_tmpUserId,_tmpPostId,_tmpMessage,_tmpFileIds,_tmpProps,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query goes back to the
      // pool only after nothing reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MatterMostMessage queryNewestMessage(final String channelId) {
    // DESC with LIMIT 1 keeps the latest row; this SQL differs from queryOldestMessage only in the
    // sort direction.
    final String _sql = "SELECT * FROM MatterMostMessage WHERE channelId = ? ORDER BY createAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "fileIds");
      final int _cursorIndexOfProps = CursorUtil.getColumnIndexOrThrow(_cursor, "props");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final MatterMostMessage _result;
      // Same mapping as queryOldestMessage; any change to the entity's columns must be made in
      // both methods.
      if(_cursor.moveToFirst()) {
        final String _tmpPostId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpOriginalId;
        if (_cursor.isNull(_cursorIndexOfOriginalId)) {
          _tmpOriginalId = null;
        } else {
          _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFileIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFileIds);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProps)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProps);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        // Same constructor argument order as in queryOldestMessage, with postId passed sixth.
        _result = new MatterMostMessage(_tmpChannelId,_tmpRootId,_tmpParentId,_tmpOriginalId,_tmpUserId,_tmpPostId,_tmpMessage,_tmpFileIds,_tmpProps,_tmpCreateAt);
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
  public List<MemberAndMessage> queryGlucoseCommentMemberWithMessageByRootId(final String rootId) {
    // Although the join is LEFT, the filter Member.name != '' also drops messages with no matching
    // member, because a NULL name makes the comparison NULL rather than true; messages whose
    // author has an empty name are dropped as well.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM MatterMostMessage Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Message.rootId = ? AND Member.name != '' ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rootId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rootId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Capacity is preset to the row count so the list never has to grow while it fills.
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        // Columns are read by position, 0 to 7, matching the SELECT list uid, name, identity,
        // postId, message, fileIds, props, createAt; reordering that SELECT means changing every
        // index here.
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        // identity is an int on MemberAndMessage, so it is read with getInt directly.
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        // The same text-to-list and text-to-JsonObject converters used on insert restore fileIds
        // and props.
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberAndMessage> queryNewGlucoseCommentMemberWithMessageByRootIdAndCreateAt(
      final String rootId, final long createAt) {
    // Apart from the added createAt bound, the SELECT list is unchanged, so the positional reads
    // below match the method above.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM MatterMostMessage Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Message.rootId = ? AND Message.createAt > ? AND Member.name != '' ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (rootId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rootId);
    }
    _argIndex = 2;
    // The second placeholder is createAt, bound as a long at index 2.
    _statement.bindLong(_argIndex, createAt);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      // An empty result returns an empty list, as in the method above.
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberAndMessage> queryNewMemberWithMessageByChannelIdAndCreateAt(
      final String channelId, final long createAt) {
    // The Member.name != '' filter removes messages without a known, named author, as in the
    // rootId queries.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM MatterMostMessage Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Message.channelId = ? AND Message.createAt > ? AND Member.name != '' ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    // A createAt of 0 returns every positive-timestamp message in the channel, because the
    // comparison is strict.
    _statement.bindLong(_argIndex, createAt);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberAndMessage> queryPreviousMemberWithMessageByChannelIdAndCreateAt(
      final String channelId, final long createAt) {
    // The inner SELECT takes at most 60 rows before createAt, nearest first, and the outer ORDER
    // BY puts them back in ascending order. Example: messages at 1 to 100 with createAt 50 give 1
    // to 49; with createAt 100 they give 40 to 99. The name filter runs after the LIMIT, so fewer
    // than 60 rows can come back even when older messages exist.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM (SELECT * FROM MatterMostMessage WHERE channelId = ? AND createAt < ? ORDER BY createAt DESC LIMIT 60) Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Member.name != '' ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    // Bound as the upper bound of the inner query; the anchor message itself is excluded because
    // the comparison is strict.
    _statement.bindLong(_argIndex, createAt);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The list size reflects rows left after the name filter, not the inner LIMIT.
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberAndMessage> queryNextMemberWithMessageByChannelIdAndCreateAt(
      final String channelId, final long createAt) {
    // Uses >= where the backward page uses <, so a message at exactly createAt belongs to this
    // page and not the previous one. Example: messages at 1 to 100 with createAt 50 give 50
    // through 100, 51 rows; createAt 30 gives 30 through 89.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM (SELECT * FROM MatterMostMessage WHERE channelId = ? AND createAt >= ? ORDER BY createAt LIMIT 60) Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Member.name != '' ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    // Passing the createAt of the oldest shown message returns that message again as the first row
    // of this page.
    _statement.bindLong(_argIndex, createAt);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberAndMessage> queryLatest60MemberWithMessageByChannelId(final String channelId) {
    // Unlike the paging queries there is no Member.name filter, so a message whose author has no
    // MatterMostMember row is still returned, with uid and name read as null. Example: 75 messages
    // at 1 to 75 give 16 through 75.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM (SELECT * FROM MatterMostMessage WHERE channelId = ? ORDER BY createAt DESC LIMIT 60) Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId ORDER BY Message.createAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<MemberAndMessage> _result = new ArrayList<MemberAndMessage>(_cursor.getCount());
      // Rows arrive already in ascending createAt order from the outer ORDER BY, so the list needs
      // no sorting.
      while(_cursor.moveToNext()) {
        final MemberAndMessage _item;
        _item = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _item.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _item.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _item.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _item.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _item.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _item.setCreateAt(_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MemberAndMessage queryMessageByPostId(final String recordItemPostId) {
    // No name filter here either, so a message is returned even if its author is missing from
    // MatterMostMember; there is no ORDER BY, so if the join yields several rows only whichever
    // the cursor returns first is used.
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM MatterMostMessage Message LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Message.postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null postId binds NULL, which matches no row, so the result is null.
    if (recordItemPostId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordItemPostId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final MemberAndMessage _result;
      // Only the first row is read; an empty cursor gives the null result.
      if(_cursor.moveToFirst()) {
        // The object is created only once a row exists, so callers get either a fully set result
        // or null.
        _result = new MemberAndMessage();
        final String _tmpUid;
        if (_cursor.isNull(0)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(0);
        }
        _result.setUid(_tmpUid);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _result.setName(_tmpName);
        final int _tmpIdentity;
        _tmpIdentity = _cursor.getInt(2);
        _result.setIdentity(_tmpIdentity);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _result.setPostId(_tmpPostId);
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        _result.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _result.setFileIds(_tmpFileIds);
        final JsonObject _tmpProps;
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        _tmpProps = JsonObjectConverter.stringToJsonObject(_tmp_1);
        _result.setProps(_tmpProps);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(7);
        _result.setCreateAt(_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so the database is asked for no converter instances for this DAO;
  // StringListConverter and JsonObjectConverter are called statically above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
