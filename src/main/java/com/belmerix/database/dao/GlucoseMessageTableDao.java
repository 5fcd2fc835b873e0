/*
 * Room data access for GlucoseMessageTable: inserts of one row or a list with replace on conflict,
 * a delete of every row, and a joined lookup that returns each message with its sender and team
 * connection for one connection and result key, ordered by creation time.
 */
package com.belmerix.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable;
import com.belmerix.database.entity.matterMost.MemberAndMessageAndTeamId;

import java.util.List;

@Dao
public interface GlucoseMessageTableDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGlucoseMessageTable(GlucoseMessageTable glucoseMessageTable);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGlucoseMessageTable(List<GlucoseMessageTable> glucoseMessageTable);

    /**
     * Although the joins are LEFT, the WHERE test on Team.connectionUid drops messages with no
     * matching channel or team, because NULL never equals the parameter; messages with no matching
     * member stay, with null uid and name.
     */
    @Query("SELECT Team.connectionUid, Member.uid, Member.name, Glucose.glucoseMessage, Glucose.createAt, Glucose.rootId " +
            " FROM GlucoseMessageTable Glucose " +
            "LEFT JOIN MatterMostMember Member ON Member.matterMostUid = Glucose.userId " +
            "LEFT JOIN MatterMostChannel Channel ON Channel.channelId = Glucose.channelId " +
            "LEFT JOIN MatterMostTeam Team ON Team.teamId = Channel.teamId " +
            "WHERE Team.connectionUid = :connectionUid AND Glucose.resultKey = :resultKey " +
            "ORDER BY Glucose.createAt")
    List<MemberAndMessageAndTeamId> queryGlucoseMessageTableWithConnectionUid(int connectionUid, String resultKey);

    @Query("DELETE FROM GlucoseMessageTable")
    void nukeTable();
}
