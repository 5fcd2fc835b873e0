/*
 * Implements the team DAO on Room by pairing prepared write statements with hand-written SQL joins
 * across the team, channel, message, member and glucose-channel tables. Writes go through an
 * insert-or-replace adapter, an update adapter keyed on teamId, and a shared delete-all statement,
 * each run inside a transaction that is marked successful only after the statement returns, so an
 * exception rolls it back. Each read acquires a pooled RoomSQLiteQuery, binds arguments in
 * placeholder order, runs it with DBUtil.query, and maps only the first cursor row into a result
 * object, returning null (or 0) when there is no row. The cursor is closed and the query released
 * in a finally block. The RoomDatabase and the three statement helpers are built once in the
 * constructor and shared by every call.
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

import com.belmerix.database.entity.matterMost.MatterMostTeam;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.database.entity.matterMost.ServerInfoAndTokenAndNewestPostId;
import com.belmerix.database.entity.matterMost.TeamAndChannelAndMessage;
import com.belmerix.database.entity.matterMost.TeamAndMessage;
import com.belmerix.database.entity.matterMost.TeamIdAndGlucoseMessageChannel;
import com.belmerix.database.entity.matterMost.TeamIdAndServerIdAndChannelId;
import com.belmerix.database.entity.matterMost.TeamIdAndServerInfoAndChannelIdAndToken;
import com.belmerix.database.type_converter.JsonObjectConverter;
import com.belmerix.database.type_converter.StringListConverter;

import java.util.Collections;
import java.util.List;

public final class MatterMostTeamDao_Impl implements MatterMostTeamDao {
  /**
   * Database that every method opens transactions and cursors on; assertNotSuspendingTransaction
   * checks its transaction state before each blocking call.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement for team rows; it binds all seven columns in the order listed in its
   * SQL.
   */
  private final EntityInsertionAdapter<MatterMostTeam> __insertionAdapterOfMatterMostTeam;

  /**
   * Reusable update statement that rewrites all seven columns of the row whose teamId matches the
   * entity's own teamId.
   */
  private final EntityDeletionOrUpdateAdapter<MatterMostTeam> __updateAdapterOfMatterMostTeam;

  /**
   * Shared DELETE statement; each use must pair acquire with release so the next caller can reuse
   * the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MatterMostTeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatterMostTeam = new EntityInsertionAdapter<MatterMostTeam>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict the existing row is replaced rather than the insert failing, so
        // inserting a team that already exists overwrites all seven stored columns, including
        // token and unreadCount.
        return "INSERT OR REPLACE INTO `MatterMostTeam` (`teamId`,`connectionUid`,`serverInfo`,`unreadCount`,`lastReadPostId`,`token`,`tokenGetDatetime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostTeam value) {
        if (value.getTeamId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTeamId());
        }
        stmt.bindLong(2, value.getConnectionUid());
        if (value.getServerInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerInfo());
        }
        stmt.bindLong(4, value.getUnreadCount());
        if (value.getLastReadPostId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastReadPostId());
        }
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getTokenGetDatetime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTokenGetDatetime());
        }
      }
    };
    this.__updateAdapterOfMatterMostTeam = new EntityDeletionOrUpdateAdapter<MatterMostTeam>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, so the exception surfaces from
        // handle and the enclosing transaction is not marked successful.
        return "UPDATE OR ABORT `MatterMostTeam` SET `teamId` = ?,`connectionUid` = ?,`serverInfo` = ?,`unreadCount` = ?,`lastReadPostId` = ?,`token` = ?,`tokenGetDatetime` = ? WHERE `teamId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatterMostTeam value) {
        if (value.getTeamId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTeamId());
        }
        stmt.bindLong(2, value.getConnectionUid());
        if (value.getServerInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerInfo());
        }
        stmt.bindLong(4, value.getUnreadCount());
        if (value.getLastReadPostId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastReadPostId());
        }
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getTokenGetDatetime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTokenGetDatetime());
        }
        // Slot 8 feeds the WHERE teamId = ? clause; a null teamId binds NULL, which matches no
        // row, so handle reports 0.
        if (value.getTeamId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTeamId());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every team row is removed regardless of connectionUid.
        final String _query = "DELETE FROM MatterMostTeam";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MatterMostTeam matterMostTeam) {
    // Guards against running this blocking write while a suspending transaction is open on the
    // database.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMatterMostTeam.insertAndReturnId(matterMostTeam);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws,
      // this line is skipped and endTransaction rolls back.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int updateTeam(final MatterMostTeam matterMostTeam) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      int _total = __updateAdapterOfMatterMostTeam.handle(matterMostTeam);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  /**
   * Sums unreadCount over the joined team-channel rows. A team contributes once for each visible
   * channel row, so a team with unreadCount 3 and two channels whose isHidden is '0' adds 6.
   * Because the isHidden test sits in WHERE, a team with no channel row has a NULL isHidden and
   * contributes nothing.
   */
  @Override
  public long queryAllTeamUnread() {
    final String _sql = "SELECT SUM(unreadCount) FROM MatterMostTeam Team LEFT JOIN MatterMostChannel Channel ON Team.teamId = Channel.teamId WHERE Channel.isHidden = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate with no GROUP BY produces one row, so moveToFirst normally succeeds; the 0L
      // branch covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MemberAndMessage queryLastReadMessage(final String teamId) {
    final String _sql = "SELECT Member.uid, Member.name, Member.identity, Message.postId, Message.message, Message.fileIds, Message.props, Message.createAt FROM MatterMostTeam Team LEFT JOIN  MatterMostMessage Message ON Message.postId = Team.lastReadPostId LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Team.teamId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null teamId is bound as NULL, and teamId = NULL is never true in SQL, so that call always
    // returns null.
    if (teamId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, teamId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MemberAndMessage _result;
      if (_cursor.moveToFirst()) {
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
        // identity and createAt are primitives read without an isNull check, unlike the string
        // columns beside them.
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
        // The fileIds column holds a single text value that StringListConverter turns back into a
        // list.
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _result.setFileIds(_tmpFileIds);
        final String _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(6);
        }
        // The props column holds JSON text that JsonObjectConverter parses into the object stored
        // on the result.
        _result.setProps(JsonObjectConverter.stringToJsonObject(_tmp_1));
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

  @Override
  public TeamAndMessage queryNewestMessageAndUnreadCountByConnectionUid(final int connectionUid) {
    final String _sql = "SELECT Team.connectionUid, Team.teamid, Team.serverInfo, Channel.channelId, Team.unreadCount, Member.uid, Message.message, Message.fileIds, Message.createAt FROM MatterMostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId LEFT JOIN (SELECT *, MAX(createAt) FROM MatterMostMessage GROUP BY channelId) Message ON Message.channelId = Channel.channelId LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Message.userId WHERE Team.connectionUid = ? AND Channel.isHidden = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int connectionUid is widened to long for binding; it is compared with
    // Team.connectionUid.
    _statement.bindLong(_argIndex, connectionUid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TeamAndMessage _result;
      if (_cursor.moveToFirst()) {
        _result = new TeamAndMessage();
        final int _tmpConnectionUid;
        _tmpConnectionUid = _cursor.getInt(0);
        _result.setConnectionUid(_tmpConnectionUid);
        final String _tmpTeamId;
        if (_cursor.isNull(1)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(1);
        }
        _result.setTeamId(_tmpTeamId);
        final String _tmpServerInfo;
        if (_cursor.isNull(2)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(2);
        }
        _result.setServerInfo(_tmpServerInfo);
        final String _tmpChannelId;
        if (_cursor.isNull(3)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(3);
        }
        _result.setChannelId(_tmpChannelId);
        final int _tmpUnreadCount;
        // unreadCount comes from the team row, not the channel, so it is the same whichever
        // channel row is read.
        _tmpUnreadCount = _cursor.getInt(4);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpUid;
        if (_cursor.isNull(5)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(5);
        }
        _result.setUid(_tmpUid);
        final String _tmpMessage;
        if (_cursor.isNull(6)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(6);
        }
        _result.setMessage(_tmpMessage);
        final List<String> _tmpFileIds;
        final String _tmp;
        if (_cursor.isNull(7)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(7);
        }
        _tmpFileIds = StringListConverter.stringToStringList(_tmp);
        _result.setFileIds(_tmpFileIds);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(8);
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

  @Override
  public TeamAndChannelAndMessage queryTeamAndChannelAndMessageByConnectionUid(final int connectionUid) {
    final String _sql = "SELECT Team.serverInfo, Team.token, Channel.channelId, Message.postId FROM MatterMostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId LEFT JOIN (SELECT *, MAX(createAt) FROM MatterMostMessage GROUP BY channelId) Message ON Message.channelId = Channel.channelId WHERE Team.connectionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionUid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TeamAndChannelAndMessage _result;
      if (_cursor.moveToFirst()) {
        _result = new TeamAndChannelAndMessage();
        final String _tmpServerInfo;
        if (_cursor.isNull(0)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(0);
        }
        _result.setServerInfo(_tmpServerInfo);
        final String _tmpToken;
        if (_cursor.isNull(1)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(1);
        }
        _result.setToken(_tmpToken);
        final String _tmpChannelId;
        if (_cursor.isNull(2)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(2);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpPostId;
        if (_cursor.isNull(3)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(3);
        }
        _result.setPostId(_tmpPostId);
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
  public MatterMostTeam queryByConnectionUid(final int connectionUid) {
    final String _sql = "SELECT * FROM MatterMostTeam WHERE connectionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionUid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, columns are located by name rather than position, so table column order
      // does not matter; getColumnIndexOrThrow throws if a named column is missing from the
      // result.
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfConnectionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionUid");
      final int _cursorIndexOfServerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "serverInfo");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfLastReadPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadPostId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfTokenGetDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenGetDatetime");
      final MatterMostTeam _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final int _tmpConnectionUid;
        _tmpConnectionUid = _cursor.getInt(_cursorIndexOfConnectionUid);
        final String _tmpServerInfo;
        if (_cursor.isNull(_cursorIndexOfServerInfo)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(_cursorIndexOfServerInfo);
        }
        // The constructor takes connectionUid, serverInfo, teamId in that order, which differs
        // from the column order; the other four fields are set through setters afterwards.
        _result = new MatterMostTeam(_tmpConnectionUid,_tmpServerInfo,_tmpTeamId);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpLastReadPostId;
        if (_cursor.isNull(_cursorIndexOfLastReadPostId)) {
          _tmpLastReadPostId = null;
        } else {
          _tmpLastReadPostId = _cursor.getString(_cursorIndexOfLastReadPostId);
        }
        _result.setLastReadPostId(_tmpLastReadPostId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final String _tmpTokenGetDatetime;
        if (_cursor.isNull(_cursorIndexOfTokenGetDatetime)) {
          _tmpTokenGetDatetime = null;
        } else {
          _tmpTokenGetDatetime = _cursor.getString(_cursorIndexOfTokenGetDatetime);
        }
        _result.setTokenGetDatetime(_tmpTokenGetDatetime);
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
  public MatterMostTeam queryByTeamId(final String teamId) {
    final String _sql = "SELECT * FROM MatterMostTeam WHERE teamId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (teamId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, teamId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
      final int _cursorIndexOfConnectionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionUid");
      final int _cursorIndexOfServerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "serverInfo");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfLastReadPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadPostId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfTokenGetDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenGetDatetime");
      final MatterMostTeam _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final int _tmpConnectionUid;
        _tmpConnectionUid = _cursor.getInt(_cursorIndexOfConnectionUid);
        final String _tmpServerInfo;
        if (_cursor.isNull(_cursorIndexOfServerInfo)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(_cursorIndexOfServerInfo);
        }
        _result = new MatterMostTeam(_tmpConnectionUid,_tmpServerInfo,_tmpTeamId);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpLastReadPostId;
        if (_cursor.isNull(_cursorIndexOfLastReadPostId)) {
          _tmpLastReadPostId = null;
        } else {
          _tmpLastReadPostId = _cursor.getString(_cursorIndexOfLastReadPostId);
        }
        _result.setLastReadPostId(_tmpLastReadPostId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final String _tmpTokenGetDatetime;
        if (_cursor.isNull(_cursorIndexOfTokenGetDatetime)) {
          _tmpTokenGetDatetime = null;
        } else {
          _tmpTokenGetDatetime = _cursor.getString(_cursorIndexOfTokenGetDatetime);
        }
        _result.setTokenGetDatetime(_tmpTokenGetDatetime);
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
  public TeamIdAndGlucoseMessageChannel queryTeamIdAndGlucoseMessageChannelByUidAndKey(
      final int uid, final String result_key) {
    final String _sql = "SELECT Team.teamId, Team.serverInfo, Channel.channelId, Team.token, GlucoseChannel.rootId, GlucoseChannel.props FROM MattermostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId LEFT JOIN GlucoseMessageChannel GlucoseChannel ON  GlucoseChannel.connectionUid = Team.connectionUid WHERE Team.connectionUid = ? AND GlucoseChannel.resultKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is Team.connectionUid and placeholder 2 is GlucoseChannel.resultKey, matching
    // their order in the SQL.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    if (result_key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, result_key);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TeamIdAndGlucoseMessageChannel _result;
      if (_cursor.moveToFirst()) {
        _result = new TeamIdAndGlucoseMessageChannel();
        final String _tmpTeamId;
        if (_cursor.isNull(0)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(0);
        }
        _result.setTeamId(_tmpTeamId);
        final String _tmpServerInfo;
        if (_cursor.isNull(1)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(1);
        }
        _result.setServerInfo(_tmpServerInfo);
        final String _tmpChannelId;
        if (_cursor.isNull(2)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(2);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpToken;
        if (_cursor.isNull(3)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(3);
        }
        _result.setToken(_tmpToken);
        final String _tmpRootId;
        if (_cursor.isNull(4)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(4);
        }
        _result.setRootId(_tmpRootId);
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        // The glucose-channel props column is JSON text parsed by JsonObjectConverter, as in
        // queryLastReadMessage.
        _result.setProps(JsonObjectConverter.stringToJsonObject(_tmp));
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
  public TeamIdAndServerIdAndChannelId queryTeamIdAndServerIdAndChannelIdByConnectUid(
      final int connectionsUid) {
    final String _sql = "SELECT Team.teamId, Team.serverInfo, Channel.channelId, Team.token FROM MattermostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId WHERE Team.connectionUid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionsUid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TeamIdAndServerIdAndChannelId _result;
      if (_cursor.moveToFirst()) {
        _result = new TeamIdAndServerIdAndChannelId();
        final String _tmpTeamId;
        if (_cursor.isNull(0)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(0);
        }
        _result.setTeamId(_tmpTeamId);
        final String _tmpServerInfo;
        if (_cursor.isNull(1)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(1);
        }
        _result.setServerInfo(_tmpServerInfo);
        final String _tmpChannelId;
        if (_cursor.isNull(2)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(2);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpToken;
        if (_cursor.isNull(3)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(3);
        }
        _result.setToken(_tmpToken);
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
  public String queryMemberUidByChannelIdAndProfileUid(final String channelId,
      final long profileUid) {
    final String _sql = "SELECT Member.matterMostUid FROM MattermostMember Member WHERE Member.channelId = ? AND Member.uid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileUid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public String queryTeamIdAndChatMessageChannelByConnectUid(final String connectionsUid) {
    final String _sql = "SELECT Message FROM MattermostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId LEFT JOIN  MatterMostMessage Message ON Message.channelId = channel.channelId WHERE Team.connectionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (connectionsUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, connectionsUid);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Returns column 0 of the first row as a string, or null when there is no row or the value
      // is NULL.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public TeamIdAndServerInfoAndChannelIdAndToken queryServerInfoAndChannelIdAndTokenByClinicId(
      final int clinicId) {
    final String _sql = "SELECT Team.teamId, Team.serverInfo, Channel.channelId ,Team.token FROM MattermostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId WHERE Team.connectionUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clinicId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TeamIdAndServerInfoAndChannelIdAndToken _result;
      if (_cursor.moveToFirst()) {
        _result = new TeamIdAndServerInfoAndChannelIdAndToken();
        final String _tmpTeamId;
        if (_cursor.isNull(0)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(0);
        }
        _result.setTeamId(_tmpTeamId);
        final String _tmpServerInfo;
        if (_cursor.isNull(1)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(1);
        }
        _result.setServerInfo(_tmpServerInfo);
        final String _tmpChannelId;
        if (_cursor.isNull(2)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(2);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpToken;
        if (_cursor.isNull(3)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(3);
        }
        _result.setToken(_tmpToken);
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
  public ServerInfoAndTokenAndNewestPostId queryServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(
      final String teamId, final String channelId) {
    final String _sql = "SELECT Team.serverInfo, Team.token, Message.postId FROM MatterMostTeam Team LEFT JOIN MatterMostChannel Channel ON Channel.teamId = Team.teamId LEFT JOIN (SELECT postId, channelId FROM mattermostmessage WHERE channelId = ? ORDER BY createAt DESC LIMIT 1) Message ON Message.channelId = Channel.channelId WHERE Team.teamId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder sits inside the subquery, so channelId is bound to slot 1 and teamId
    // to slot 2, the reverse of the parameter order.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (teamId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, teamId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ServerInfoAndTokenAndNewestPostId _result;
      if (_cursor.moveToFirst()) {
        final String _tmpServerInfo;
        if (_cursor.isNull(0)) {
          _tmpServerInfo = null;
        } else {
          _tmpServerInfo = _cursor.getString(0);
        }
        final String _tmpToken;
        if (_cursor.isNull(1)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(1);
        }
        final String _tmpPostId;
        if (_cursor.isNull(2)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(2);
        }
        // The constructor takes serverInfo, postId, token in that order, not the column order
        // serverInfo, token, postId.
        _result = new ServerInfoAndTokenAndNewestPostId(_tmpServerInfo,_tmpPostId,_tmpToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, declaring no converter classes; the two converters this class uses are
   * called through static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
