/*
 * Declares the Room operations for push-to-server records: a replacing insert, an update of a
 * single row, a delete of the whole table, and a lookup of the latest successful push whose
 * pushCurrentDateTime contains a given string.
 */
package com.belmerix.database.dao.glucose_article_rule;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer;

@Dao
public interface GlucoseArticleRulePushServerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServer);

    @Update
    void updateGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServers);

    @Query("DELETE FROM GlucoseArticleRulePushServer")
    void nukeTable();


    /**
     * The argument is wrapped in '%', so it matches anywhere inside pushCurrentDateTime. Only rows
     * with isPushSuccessful equal to 1 count, and null comes back when none do.
     */
    @Query("SELECT * FROM GlucoseArticleRulePushServer WHERE pushCurrentDateTime LIKE '%' || :todayDate || '%' AND isPushSuccessful = 1 ORDER BY pushCurrentDateTime DESC LIMIT 1")
    GlucoseArticleRulePushServer queryGlucoseArticleRulePushServerIsPushSuccessful(String todayDate);
}
