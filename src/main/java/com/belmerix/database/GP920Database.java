/*
 * Provides one shared Room database over nineteen entity tables, built lazily on the first
 * getInstance call and reused afterwards. Release builds open a SQLCipher-encrypted file through
 * an open-helper factory keyed by a fixed passphrase. Other builds open a plain file under a
 * different name, so the two never share data. Both builders register the same fourteen
 * migrations, which Room chains in ascending order from the version on disk up to 15.
 * destroyInstance closes the database and clears the reference, so the next getInstance builds a
 * new one.
 */
package com.belmerix.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belmerix.database.dao.ConfigurationDao;
import com.belmerix.database.dao.ErrorRecordDao;
import com.belmerix.database.dao.GlucoseMessageChannelDao;
import com.belmerix.database.dao.GlucoseMessageTableDao;
import com.belmerix.database.dao.GlucoseNotePhotoDAO;
import com.belmerix.database.dao.HbA1cRecordDAO;
import com.belmerix.database.dao.HealthDataDao;
import com.belmerix.database.dao.MarketingDao;
import com.belmerix.database.dao.RightestCareStickersDao;
import com.belmerix.database.dao.follower.FollowerDao;
import com.belmerix.database.dao.follower.FollowerInviteLinkDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleMessageDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRulePushServerDao;
import com.belmerix.database.dao.matter_most.MatterMostChannelDao;
import com.belmerix.database.dao.matter_most.MatterMostMemberDao;
import com.belmerix.database.dao.matter_most.MatterMostMessageDao;
import com.belmerix.database.dao.matter_most.MatterMostTeamDao;
import com.belmerix.database.dao.notification.NotificationConfigDao;
import com.belmerix.utils.BuildConfigUtils;

import java.nio.charset.StandardCharsets;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

/**
 * Room compares this version with the one stored in the file. Any change to these entities needs
 * the version raised and a matching Migration added to both builders, or an existing file fails to
 * open. Converters supplies the conversions for field types SQLite cannot store directly.
 */
@Database(entities = {
        com.belmerix.database.entity.matterMost.MatterMostTeam.class,
        com.belmerix.database.entity.matterMost.MatterMostChannel.class,
        com.belmerix.database.entity.matterMost.MatterMostMember.class,
        com.belmerix.database.entity.matterMost.MatterMostMessage.class,

        com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable.class,
        com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel.class,

        com.belmerix.database.entity.follower.FollowerInviteLink.class,
        com.belmerix.database.entity.follower.Follower.class,

        com.belmerix.database.entity.Configuration.class,
        com.belmerix.database.entity.HbA1cRecord.class,

        com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto.class,

        com.belmerix.database.entity.healthData.HealthData.class,

        com.belmerix.database.entity.marketing.Marketing.class,

        com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule.class,
        com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer.class,
        com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage.class,

        com.belmerix.database.entity.rightestCare.RightestCareStickers.class,
        com.belmerix.database.entity.errorRecord.ErrorRecord.class,
        com.belmerix.database.entity.notificationConfig.NotificationConfig.class,
},
        version = 15,
        exportSchema = false)
@TypeConverters(value = {Converters.class})
public abstract class GP920Database extends RoomDatabase {

    // File used outside release builds, without encryption.
    public static final String DATABASE_NAME_ORIGIN = "GP920Database";
    // Encrypted file for release builds; because the name differs, the cipher factory and the
    // plain helper never open the same file.
    public static final String DATABASE_NAME_ENCRYPT = "GP920Database_encrypt.db";

    // --- SINGLETON ---
    private static GP920Database INSTANCE;

    // Key bytes for SQLCipher; an existing encrypted file opens only with exactly these bytes, so
    // changing them leaves earlier release databases unreadable.
    private static byte[] passphrase = "DB_PASSPHRASE_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
    private static SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);

    // The unsynchronised check keeps later calls cheap. The second check inside the lock stops two
    // threads that both saw null from each building a database.
    public static GP920Database getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (GP920Database.class) {
                if (INSTANCE == null) {
                    if (BuildConfigUtils.isRelease()) {
                        INSTANCE = buildEncryptDatabase(context);
                    } else {
                        INSTANCE = buildRawDatabase(context);
                    }
                }
            }
        }
        return INSTANCE;
    }

    // Room opens the file through SQLCipher's helper instead of the platform one. The factory gets
    // its own clone of the passphrase, so the static array stays as it was for a rebuild after
    // destroyInstance.
    private static GP920Database buildEncryptDatabase(Context context) {
        return Room.databaseBuilder(context, GP920Database.class, DATABASE_NAME_ENCRYPT)
                .openHelperFactory(new SupportOpenHelperFactory(passphrase.clone()))
                .addMigrations(MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8,
                        MIGRATION_8_9,
                        MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15
                )
                .build();
    }

    // No open-helper factory is set, so Room uses its default unencrypted helper. A migration
    // added to only one of the two lists makes that build type fail once a file reaches the
    // missing version.
    private static GP920Database buildRawDatabase(Context context) {
        return Room.databaseBuilder(context, GP920Database.class, DATABASE_NAME_ORIGIN)
                .addMigrations(MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8,
                        MIGRATION_8_9,
                        MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15
                )
                .build();
    }

    // Works on the static reference, so calling it on any instance affects every caller of
    // getInstance.
    public void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;
    }


    // Room generates these accessors; being package-private, they can be reached only from code in
    // com.belmerix.database.
    abstract RightestCareStickersDao rightestCareStickersDao();

    abstract GlucoseMessageTableDao glucoseMessageTableDao();

    abstract GlucoseMessageChannelDao glucoseMessageChannelDao();

    abstract ConfigurationDao configurationDao();

    abstract MatterMostTeamDao matterMostTeamDao();

    abstract MatterMostChannelDao matterMostChannelDao();

    abstract MatterMostMemberDao matterMostMemberDao();

    abstract MatterMostMessageDao matterMostMessageDao();

    abstract HealthDataDao healthDataDao();

    abstract MarketingDao marketingDao();

    abstract FollowerDao followerDao();

    abstract FollowerInviteLinkDao followerInviteLinkDao();

    abstract GlucoseArticleRuleDao glucoseArticleRuleDao();

    abstract GlucoseArticleRulePushServerDao glucoseArticleRulePushServerDao();

    abstract GlucoseArticleRuleMessageDao glucoseArticleRuleMessageDao();

    abstract ErrorRecordDao errorRecordDao();

    abstract NotificationConfigDao notificationConfigDao();

    abstract HbA1cRecordDAO hbA1cRecordDAO();

    abstract GlucoseNotePhotoDAO glucoseNotePhotoDao();


    // --- MIGRATION ---
    /**
     * Migrate from:
     * version 1
     * to
     * version 2
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The is_sync and channelTag columns of this table are added later, by steps 2→3 and
            // 10→11.
            database.execSQL("CREATE TABLE `Marketing` (`id` INTEGER NOT NULL, `title` TEXT, `content` TEXT,  `time` TEXT, PRIMARY KEY (`id`))");
        }
    };

    /**
     * Migrate from:
     * version 2
     * to
     * version 3
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL with a DEFAULT lets SQLite add the column to a table that already holds
            // rows; each existing row gets is_sync 1.
            database.execSQL("ALTER TABLE `Marketing` ADD COLUMN `is_sync` INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * Migrate from:
     * version 3
     * to
     * version 4
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Holds blood-pressure readings until step 9→10 copies them into HealthData and step
            // 10→11 drops the table; no listed entity maps to it.
            database.execSQL("CREATE TABLE `BloodPressureRecord` (`id` INTEGER NOT NULL, `systolic_blood_pressure` INTEGER NOT NULL, `diastolic_blood_pressure` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `measure_time` INTEGER NOT NULL, PRIMARY KEY (`id`))");
        }
    };
    /**
     * Migrate from:
     * version 4
     * to
     * version 5
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        // Runs no SQL; it only gives Room a registered path from version 4 to 5, without which a
        // version-4 file cannot be opened.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };
    //migrate for matter most.
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows are removed but the four tables stay, so none of the data held at version 5
            // carries over.
            database.execSQL("DELETE FROM `MatterMostTeam`");
            database.execSQL("DELETE FROM `MatterMostChannel`");
            database.execSQL("DELETE FROM `MatterMostMember`");
            database.execSQL("DELETE FROM `MatterMostMessage`");

        }
    };
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Room checks the migrated schema against the entity, so these column types and NOT
            // NULL flags must match GlucoseMessageTable.
            database.execSQL("CREATE TABLE `GlucoseMessageTable` (`postId` TEXT NOT NULL, `channelId` TEXT, `userId` TEXT, `resultKey` TEXT, `rootId` TEXT, `glucoseMessage` TEXT, `createAt` INTEGER  NOT NULL, `props` TEXT, PRIMARY KEY (`postId`))");
            database.execSQL("CREATE TABLE `GlucoseMessageChannel` (`id` INTEGER NOT NULL, `connectionUid` INTEGER NOT NULL, `resultKey` TEXT, `rootId` TEXT, `props` TEXT, PRIMARY KEY (`id`))");
        }
    };
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // fileName is the primary key, so each sticker file has at most one row.
            database.execSQL("CREATE TABLE `RightestCareStickers` (`folderName` TEXT, `type` TEXT, `fileName` TEXT NOT NULL, `emoji` TEXT, PRIMARY KEY (`fileName`))");
        }
    };

    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // `when` is an SQL keyword, so the backticks are needed to use it as a column name.
            database.execSQL("CREATE TABLE `GlucoseArticleRule` (`version` TEXT, `script` TEXT, `when` TEXT, `matchRuleID` INTEGER NOT NULL, `name` TEXT, `condition` TEXT, `interval` TEXT, `times` TEXT, `message` TEXT, PRIMARY KEY (`matchRuleID`))");
            // pushTime is the key, so two messages with the same pushTime cannot both be stored.
            database.execSQL("CREATE TABLE `GlucoseArticleRuleMessage` (`content` TEXT, `unreadCount` INTEGER NOT NULL, `pushTime` TEXT NOT NULL, PRIMARY KEY (`pushTime`))");
            database.execSQL("CREATE TABLE `GlucoseArticleRulePushServer` (`pushCurrentDateTime` TEXT NOT NULL, `glucoseRecordEntityGlucoseValues` TEXT, `message` TEXT, `matchRuleID` INTEGER NOT NULL, `pushTime` TEXT, `isPushSuccessful` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY (`pushCurrentDateTime`))");
        }
    };

    // Room runs steps in ascending order, so this copy always happens before step 10→11 drops
    // BloodPressureRecord, even when a file jumps from 9 to 15.
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        // Example: a source row with measure_time 1000, systolic 120, diastolic 80 and heart_rate
        // 70 becomes createTime 1000, sbpValue 120, dbpValue 80 and heartRate 70. The other
        // integers become 0, and createTimeForMinute and dmsName become null. SQLite treats nulls
        // as distinct in a unique index, so the copied rows do not collide there. Two source rows
        // with the same measure_time would clash on the createTime key and make the migration
        // fail.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 1. 建立 HealthData 表
            database.execSQL("CREATE TABLE `HealthData` (" +
                    "`createTime` INTEGER NOT NULL, " +
                    "`sbpValue` INTEGER NOT NULL DEFAULT 0, " +
                    "`dbpValue` INTEGER NOT NULL DEFAULT 0, " +
                    "`heartRate` INTEGER NOT NULL DEFAULT 0, " +
                    "`isSync` INTEGER NOT NULL DEFAULT 0, " +
                    "`healthDataId` INTEGER NOT NULL DEFAULT 0, " +
                    "`isDelete`  INTEGER NOT NULL DEFAULT 0, " +
                    "`createTimeForMinute` TEXT, " +
                    "`dmsName` TEXT, " +
                    "`dmsClinicId`  INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (`createTime`))"
            );

            // 2. 建立復合唯一索引
            database.execSQL("CREATE UNIQUE INDEX index_HealthData_healthDataId_createTimeForMinute " +
                    "ON HealthData (healthDataId, createTimeForMinute)");

            // 3. 一次性遷移 BloodPressureRecord 資料
            database.execSQL(
                    "INSERT INTO HealthData(createTime, sbpValue, dbpValue, heartRate) " +
                            "SELECT measure_time, systolic_blood_pressure, diastolic_blood_pressure, heart_rate " +
                            "FROM BloodPressureRecord"
            );
        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Dropped only after step 9→10 has copied its rows into HealthData.
            database.execSQL("DROP TABLE `BloodPressureRecord`");
            database.execSQL("CREATE TABLE `GlucoseNotePhoto` (" +
                    "`photoId` INTEGER NOT NULL, " +
                    "`recordId` INTEGER NOT NULL DEFAULT 0, " +
                    "`photoCode` TEXT NOT NULL DEFAULT \"\", " +
                    "`photoPid` INTEGER NOT NULL DEFAULT 0, " +
                    "`photoPath` TEXT NOT NULL DEFAULT \"\", " +
                    "`isSync` INTEGER NOT NULL DEFAULT 0, " +
                    "`isDelete` INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (`photoId`))"
            );
            // The NOT NULL column needs a default for existing rows; each one gets channelTag 0.
            database.execSQL("ALTER TABLE `Marketing` ADD COLUMN `channelTag` INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // usage and hbA1cValue are REAL, so fractional values are stored as floating point.
            database.execSQL("CREATE TABLE `HbA1cRecord` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`recordId` INTEGER NOT NULL DEFAULT 0, " +
                    "`effectiveDate` TEXT NOT NULL DEFAULT \"\", " +
                    "`usage` REAL NOT NULL DEFAULT 0.0, " +
                    "`hbA1cValue` REAL NOT NULL DEFAULT 0.0, " +
                    "`isManual` INTEGER NOT NULL DEFAULT 0, " +
                    "`isSyncToServer` INTEGER NOT NULL DEFAULT 0, " +
                    "`isDelete` INTEGER NOT NULL DEFAULT 0, " +
                    "`source` TEXT NOT NULL DEFAULT \"\", " +
                    "PRIMARY KEY (`id`))");
        }
    };

    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // FollowerInviteLink
            database.execSQL("CREATE TABLE `FollowerInviteLink` (" +
                    "`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`appId` TEXT NOT NULL DEFAULT \"\", " +
                    "`link` TEXT NOT NULL DEFAULT \"\", " +
                    "`uid` INTEGER NOT NULL DEFAULT -1, " +
                    "`status` INTEGER NOT NULL DEFAULT 0, " +
                    "`createTime` TEXT NOT NULL DEFAULT \"\", " +
                    "`effectiveTime` TEXT NOT NULL DEFAULT \"\", " +
                    "`modifyTime` TEXT NOT NULL DEFAULT \"\")");
            // Keeps one row per link value; inserting the same link twice fails unless the insert
            // resolves conflicts.
            database.execSQL("CREATE UNIQUE INDEX index_FollowerInviteLink_link " +
                    "ON FollowerInviteLink (link)");

            // Follower
            database.execSQL("CREATE TABLE `Follower` (" +
                    "`appId` TEXT NOT NULL DEFAULT \"\", " +
                    "`uid` INTEGER NOT NULL DEFAULT -1, " +
                    "`name` TEXT NOT NULL DEFAULT \"\", " +
                    "`stopSharing` INTEGER NOT NULL, " +
                    "`order` INTEGER NOT NULL, " +
                    "PRIMARY KEY (`uid`))");
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // With AUTOINCREMENT, SQLite never reuses an id, even after rows are deleted.
            database.execSQL("CREATE TABLE `ErrorRecord` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`meter_sn` TEXT NOT NULL DEFAULT\"\", " +
                    "`error_number` INTEGER NOT NULL DEFAULT 0, " +
                    "`glucose` INTEGER NOT NULL DEFAULT 0, " +
                    "`customer_code` INTEGER NOT NULL DEFAULT 0, " +
                    "`formula_code` INTEGER NOT NULL DEFAULT 0, " +
                    "`current` INTEGER NOT NULL DEFAULT 0, " +
                    "`thermal` REAL NOT NULL DEFAULT 0.0, " +
                    "`date_time_string` TEXT NOT NULL DEFAULT \"\", " +
                    "`is_synced` INTEGER NOT NULL DEFAULT 0 " +
                    ")");
        }
    };
    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // type is the primary key, so there is at most one row per notification type; a row
            // inserted without enable gets 1.
            database.execSQL("CREATE TABLE `NotificationConfig` (" +
                    "`type` INTEGER PRIMARY KEY NOT NULL DEFAULT 0," +
                    "`enable` INTEGER NOT NULL DEFAULT 1, " +
                    "`modify_date` TEXT NOT NULL DEFAULT\"\" " +
                    ")");
        }
    };
}
