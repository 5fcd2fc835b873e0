/*
 * Backs the app's SQLite store with a Room database of nineteen entity tables and nineteen DAO
 * getters. When Room opens the file, the delegate built in createOpenHelper does one of three
 * things: it creates every table and index, it drops and recreates them on a destructive
 * migration, or it checks the existing schema table by table in onValidateSchema. After that,
 * onOpen stores the connection and starts the invalidation tracker before any user callback runs.
 * createInvalidationTracker and clearAllTables name the same nineteen tables, so observers hear
 * about writes through any DAO and a clear empties all of them in one transaction. Each DAO getter
 * uses a volatile field and the instance monitor, so each DAO object is built at most once per
 * database object.
 */
package com.belmerix.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belmerix.database.dao.ConfigurationDao;
import com.belmerix.database.dao.ConfigurationDao_Impl;
import com.belmerix.database.dao.ErrorRecordDao;
import com.belmerix.database.dao.ErrorRecordDao_Impl;
import com.belmerix.database.dao.GlucoseMessageChannelDao;
import com.belmerix.database.dao.GlucoseMessageChannelDao_Impl;
import com.belmerix.database.dao.GlucoseMessageTableDao;
import com.belmerix.database.dao.GlucoseMessageTableDao_Impl;
import com.belmerix.database.dao.GlucoseNotePhotoDAO;
import com.belmerix.database.dao.GlucoseNotePhotoDAO_Impl;
import com.belmerix.database.dao.HbA1cRecordDAO;
import com.belmerix.database.dao.HbA1cRecordDAO_Impl;
import com.belmerix.database.dao.HealthDataDao;
import com.belmerix.database.dao.HealthDataDao_Impl;
import com.belmerix.database.dao.MarketingDao;
import com.belmerix.database.dao.MarketingDao_Impl;
import com.belmerix.database.dao.RightestCareStickersDao;
import com.belmerix.database.dao.RightestCareStickersDao_Impl;
import com.belmerix.database.dao.follower.FollowerDao;
import com.belmerix.database.dao.follower.FollowerDao_Impl;
import com.belmerix.database.dao.follower.FollowerInviteLinkDao;
import com.belmerix.database.dao.follower.FollowerInviteLinkDao_Impl;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleDao_Impl;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleMessageDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRuleMessageDao_Impl;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRulePushServerDao;
import com.belmerix.database.dao.glucose_article_rule.GlucoseArticleRulePushServerDao_Impl;
import com.belmerix.database.dao.matter_most.MatterMostChannelDao;
import com.belmerix.database.dao.matter_most.MatterMostChannelDao_Impl;
import com.belmerix.database.dao.matter_most.MatterMostMemberDao;
import com.belmerix.database.dao.matter_most.MatterMostMemberDao_Impl;
import com.belmerix.database.dao.matter_most.MatterMostMessageDao;
import com.belmerix.database.dao.matter_most.MatterMostMessageDao_Impl;
import com.belmerix.database.dao.matter_most.MatterMostTeamDao;
import com.belmerix.database.dao.matter_most.MatterMostTeamDao_Impl;
import com.belmerix.database.dao.notification.NotificationConfigDao;
import com.belmerix.database.dao.notification.NotificationConfigDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind the abstract parent class. It supplies the open helper with the full
 * schema, the invalidation tracker, table clearing, converter and migration metadata, and one
 * getter per DAO. The DAO getters carry no access modifier, and they override abstract methods, so
 * those parent methods are package-private too and only code in this package can call them.
 */
@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public final class GP920Database_Impl extends GP920Database {

    // Cached DAO, null until its getter first runs and never reset afterwards. It is volatile so
    // that the getter's unlocked null check sees a fully built object once another thread has
    // published it inside the lock. Each field below follows the same rule with its own getter.
    private volatile MatterMostTeamDao _matterMostTeamDao;
    private volatile MatterMostChannelDao _matterMostChannelDao;
    private volatile MatterMostMemberDao _matterMostMemberDao;
    private volatile MatterMostMessageDao _matterMostMessageDao;
    private volatile ConfigurationDao _configurationDao;
    private volatile MarketingDao _marketingDao;
    private volatile GlucoseMessageTableDao _glucoseMessageTableDao;
    private volatile GlucoseMessageChannelDao _glucoseMessageChannelDao;
    private volatile RightestCareStickersDao _rightestCareStickersDao;
    private volatile GlucoseArticleRuleDao _glucoseArticleRuleDao;
    private volatile GlucoseArticleRuleMessageDao _glucoseArticleRuleMessageDao;
    private volatile GlucoseArticleRulePushServerDao _glucoseArticleRulePushServerDao;
    private volatile HealthDataDao _healthDataDao;
    private volatile GlucoseNotePhotoDAO _glucoseNotePhotoDAO;
    private volatile HbA1cRecordDAO _hbA1cRecordDAO;
    private volatile FollowerInviteLinkDao _followerInviteLinkDao;
    private volatile FollowerDao _followerDao;
    private volatile ErrorRecordDao _errorRecordDao;
    private volatile NotificationConfigDao _notificationConfigDao;

    // Builds the SupportSQLiteOpenHelper that Room uses for every connection. The schema delegate
    // is wrapped in a RoomOpenHelper, which decides on open whether to create, migrate, destroy
    // and recreate, or only validate the file. The factory from the configuration then turns the
    // context, name and callback into the actual helper.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 15, which the platform helper compares with
        // the version stored in the file to choose between creation and an upgrade. The two
        // strings after the delegate are identity values that RoomOpenHelper checks against the
        // row in room_master_table. The first must stay identical to the one inserted by
        // createAllTables, or an existing file is rejected as holding a different schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
            // Runs when the file is new, and again after dropAllTables during a destructive
            // migration. Every statement uses IF NOT EXISTS, so running it over a partly built
            // file adds only what is missing and leaves existing rows alone. Every column list
            // here must agree exactly with the expectations built in onValidateSchema, or the next
            // validation fails.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Team rows are keyed by the text teamId. connectionUid and unreadCount are NOT
                // NULL integers, so every insert must supply values for them, while the server and
                // token columns may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MatterMostTeam` (`teamId` TEXT NOT NULL, `connectionUid` INTEGER NOT NULL, `serverInfo` TEXT, `unreadCount` INTEGER NOT NULL, `lastReadPostId` TEXT, `token` TEXT, `tokenGetDatetime` TEXT, PRIMARY KEY(`teamId`))");
                // isHidden is stored as a NOT NULL INTEGER. No foreign key ties teamId to the team
                // table, so SQLite accepts a channel whose teamId has no matching row, or a null
                // teamId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MatterMostChannel` (`channelId` TEXT NOT NULL, `teamId` TEXT, `isHidden` INTEGER NOT NULL, `deleteDatetime` TEXT, PRIMARY KEY(`channelId`))");
                // Member rows use their first text column as the only key and channelId is not
                // part of it. Storing the same member id for a second channel therefore hits the
                // existing row instead of adding a new one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MatterMostMember` (`matterMostUid` TEXT NOT NULL, `channelId` TEXT, `uid` TEXT, `name` TEXT, `identity` INTEGER NOT NULL, PRIMARY KEY(`matterMostUid`))");
                // Posts are keyed by postId alone. rootId, parentId and originalId are plain
                // nullable text, so SQLite does not check the links between posts. Apart from the
                // key, createAt is the only NOT NULL column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MatterMostMessage` (`postId` TEXT NOT NULL, `channelId` TEXT, `rootId` TEXT, `parentId` TEXT, `originalId` TEXT, `userId` TEXT, `message` TEXT, `fileIds` TEXT, `props` TEXT, `createAt` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                // AUTOINCREMENT stops SQLite from reusing an id after its row is deleted: if rows
                // 1 to 5 are removed, the next insert still gets 6. section, name and value may
                // all be null, and nothing makes a section and name pair unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section` TEXT, `name` TEXT, `value` TEXT)");
                // is_sync and channelTag are NOT NULL integers while the three text columns may be
                // null. The underscore spelling of is_sync has to match the validation map
                // character for character.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Marketing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `time` TEXT, `is_sync` INTEGER NOT NULL, `channelTag` INTEGER NOT NULL)");
                // Same postId key shape as the post table above, but a separate table. A post
                // stored in both has two independent rows that are updated and deleted separately.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseMessageTable` (`postId` TEXT NOT NULL, `channelId` TEXT, `userId` TEXT, `resultKey` TEXT, `rootId` TEXT, `glucoseMessage` TEXT, `createAt` INTEGER NOT NULL, `props` TEXT, PRIMARY KEY(`postId`))");
                // Keyed by an AUTOINCREMENT id rather than by resultKey or rootId, so several rows
                // may share the same resultKey or rootId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseMessageChannel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionUid` INTEGER NOT NULL, `resultKey` TEXT, `rootId` TEXT, `props` TEXT)");
                // The key fileName is the third column here. Validation matches columns by name,
                // so the column order in this statement does not matter; only each column's name,
                // type, nullability and key position do.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RightestCareStickers` (`folderName` TEXT, `type` TEXT, `fileName` TEXT NOT NULL, `emoji` TEXT, PRIMARY KEY(`fileName`))");
                // Backquoting is required for `when`, because WHEN is an SQL keyword. The key is
                // matchRuleID, not version, so storing a new version of an existing rule id
                // collides with the old row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseArticleRule` (`version` TEXT, `script` TEXT, `when` TEXT, `matchRuleID` INTEGER NOT NULL, `name` TEXT, `condition` TEXT, `interval` TEXT, `times` TEXT, `message` TEXT, PRIMARY KEY(`matchRuleID`))");
                // Keyed by the text pushTime, so two messages carrying the same pushTime string
                // cannot both be kept.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseArticleRuleMessage` (`content` TEXT, `unreadCount` INTEGER NOT NULL, `pushTime` TEXT NOT NULL, PRIMARY KEY(`pushTime`))");
                // Keyed by the text pushCurrentDateTime. matchRuleID is a NOT NULL integer but not
                // a key, so many push records may refer to one rule id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseArticleRulePushServer` (`pushCurrentDateTime` TEXT NOT NULL, `glucoseRecordEntityGlucoseValues` TEXT, `message` TEXT, `matchRuleID` INTEGER NOT NULL, `pushTime` TEXT, `isPushSuccessful` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`pushCurrentDateTime`))");
                // The key is createTime, an integer without AUTOINCREMENT. Two readings with the
                // same createTime value therefore collide on insert even when every other column
                // differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthData` (`createTime` INTEGER NOT NULL, `sbpValue` INTEGER NOT NULL, `dbpValue` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, `healthDataId` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `createTimeForMinute` TEXT, `dmsName` TEXT, `dmsClinicId` INTEGER NOT NULL, PRIMARY KEY(`createTime`))");
                // Unique over the pair of healthDataId and createTimeForMinute. SQLite treats
                // NULLs as distinct in a unique index, so two rows with healthDataId 7 and a null
                // minute string are both accepted. Two rows with 7 and the same non-null minute
                // string are not.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_HealthData_healthDataId_createTimeForMinute` ON `HealthData` (`healthDataId`, `createTimeForMinute`)");
                // photoId is declared last yet is the AUTOINCREMENT key. recordId is an ordinary
                // NOT NULL integer without a foreign key, so a photo may point at a record id that
                // has no row anywhere.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseNotePhoto` (`recordId` INTEGER NOT NULL, `photoCode` TEXT NOT NULL, `photoPid` INTEGER NOT NULL, `photoPath` TEXT NOT NULL, `isSync` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `photoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // usage and hbA1cValue are REAL, so a value such as 6.5 is kept as floating point.
                // id is the AUTOINCREMENT key, so several rows may carry the same recordId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HbA1cRecord` (`recordId` INTEGER NOT NULL, `effectiveDate` TEXT NOT NULL, `usage` REAL NOT NULL, `hbA1cValue` REAL NOT NULL, `isManual` INTEGER NOT NULL, `isSyncToServer` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `source` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Backquoting is needed for `order`, because ORDER is an SQL keyword. uid is the
                // key, so at most one row exists per uid whatever its appId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Follower` (`appId` TEXT NOT NULL, `uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `stopSharing` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // Backquoting is needed for `key`, because KEY is an SQL keyword; it is the
                // AUTOINCREMENT key here. The uniqueness that matters for lookups is on link, set
                // by the index created next.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowerInviteLink` (`appId` TEXT NOT NULL, `link` TEXT NOT NULL, `uid` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createTime` TEXT NOT NULL, `effectiveTime` TEXT NOT NULL, `modifyTime` TEXT NOT NULL, `key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Unique on link, which is NOT NULL. Unlike the health data index, no null
                // exemption applies, so a second row with an existing link always conflicts.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FollowerInviteLink_link` ON `FollowerInviteLink` (`link`)");
                // Every column is NOT NULL, so an insert must supply all nine non-key values.
                // thermal is REAL and id is the AUTOINCREMENT key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ErrorRecord` (`meter_sn` TEXT NOT NULL, `error_number` INTEGER NOT NULL, `glucose` INTEGER NOT NULL, `customer_code` INTEGER NOT NULL, `formula_code` INTEGER NOT NULL, `current` INTEGER NOT NULL, `thermal` REAL NOT NULL, `date_time_string` TEXT NOT NULL, `is_synced` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Keyed by the integer type, so at most one row exists per notification type.
                // enable is stored as a NOT NULL integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationConfig` (`type` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `modify_date` TEXT NOT NULL, PRIMARY KEY(`type`))");
                // room_master_table holds Room's own identity row and is not an entity table. That
                // is why it appears in none of dropAllTables, clearAllTables, onValidateSchema or
                // the invalidation tracker's table list.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id combined with INSERT OR REPLACE keeps a single identity row however
                // often this runs. The string must equal the first identity argument passed to
                // RoomOpenHelper at the end of the delegate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bd7e8d99125a216bb9c5f60f71dce36')");
            }

            // Room calls this when no migration path exists and destructive fallback is allowed.
            // It drops all nineteen entity tables and then notifies each registered callback; Room
            // afterwards rebuilds the schema through createAllTables. Indices need no separate
            // drop, because SQLite removes them with their table.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `MatterMostTeam`");
                _db.execSQL("DROP TABLE IF EXISTS `MatterMostChannel`");
                _db.execSQL("DROP TABLE IF EXISTS `MatterMostMember`");
                _db.execSQL("DROP TABLE IF EXISTS `MatterMostMessage`");
                _db.execSQL("DROP TABLE IF EXISTS `Configuration`");
                _db.execSQL("DROP TABLE IF EXISTS `Marketing`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseMessageTable`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseMessageChannel`");
                _db.execSQL("DROP TABLE IF EXISTS `RightestCareStickers`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseArticleRule`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseArticleRuleMessage`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseArticleRulePushServer`");
                _db.execSQL("DROP TABLE IF EXISTS `HealthData`");
                _db.execSQL("DROP TABLE IF EXISTS `GlucoseNotePhoto`");
                _db.execSQL("DROP TABLE IF EXISTS `HbA1cRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `Follower`");
                _db.execSQL("DROP TABLE IF EXISTS `FollowerInviteLink`");
                _db.execSQL("DROP TABLE IF EXISTS `ErrorRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `NotificationConfig`");
                // The null check covers a database built without any callbacks; in that case the
                // loop is skipped.
                if (mCallbacks != null) {
                    // The list size is read once and the callbacks run in list order, each
                    // receiving the same connection.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Called once, when the file is first created and after createAllTables. It only
            // forwards to user callbacks, which may seed rows because every table exists by then.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, once creation, migration and validation have all succeeded.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored before the tracker is set up and before the callbacks
                // run, so everything that follows works on this connection.
                mDatabase = _db;
                // Setting up the tracker before the callbacks means that a callback which
                // registers observers or writes data finds the tracker ready for the nineteen
                // tables listed in createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step. DBUtil.dropFtsSyncTriggers removes Room's full-text
            // sync triggers so a migration can alter tables. This schema has no full-text tables,
            // as the empty shadow-table map shows, so there is normally nothing to drop.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs to run after a migration; RoomOpenHelper validates the schema next
            // anyway.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Reads the live layout of each entity table and compares it with an expected
            // TableInfo built here, returning at the first mismatch. RoomOpenHelper calls this
            // after a migration and raises an error carrying the returned message when the result
            // is false. Any change to a CREATE statement above therefore needs the same change
            // here.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map is sized for this table's seven columns. Column names are the keys, so a
                // renamed column shows up as a missing entry rather than as a positional shift.
                final HashMap<String, TableInfo.Column> _columnsMatterMostTeam = new HashMap<String, TableInfo.Column>(7);
                // The Column arguments are the name, declared type, NOT NULL flag, position in the
                // primary key and default value. teamId gets position 1 as the sole key column,
                // and every non-key column gets 0; a two-column key would number its columns 1 and
                // 2.
                _columnsMatterMostTeam.put("teamId", new TableInfo.Column("teamId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("connectionUid", new TableInfo.Column("connectionUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("serverInfo", new TableInfo.Column("serverInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("lastReadPostId", new TableInfo.Column("lastReadPostId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostTeam.put("tokenGetDatetime", new TableInfo.Column("tokenGetDatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty: the table is expected to carry no foreign keys and no
                // indices made by CREATE INDEX.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterMostTeam = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterMostTeam = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterMostTeam = new TableInfo("MatterMostTeam", _columnsMatterMostTeam, _foreignKeysMatterMostTeam, _indicesMatterMostTeam);
                // TableInfo.read queries SQLite's metadata for the named table as it exists in the
                // file right now.
                final TableInfo _existingMatterMostTeam = TableInfo.read(_db, "MatterMostTeam");
                // Equality covers the table name, the column map, the foreign keys and the
                // indices. For example, a column that became nullable during a migration fails
                // this check.
                if (! _infoMatterMostTeam.equals(_existingMatterMostTeam)) {
                    // The message names the table and its entity class and prints both layouts, so
                    // a failed migration can be diagnosed from the error text alone.
                    return new RoomOpenHelper.ValidationResult(false, "MatterMostTeam(com.belmerix.database.entity.matterMost.MatterMostTeam).\n"
                            + " Expected:\n" + _infoMatterMostTeam + "\n"
                            + " Found:\n" + _existingMatterMostTeam);
                }
                // Expected channel layout: four columns, channelId as key at position 1, teamId
                // nullable and isHidden NOT NULL, matching the CREATE statement in
                // createAllTables.
                final HashMap<String, TableInfo.Column> _columnsMatterMostChannel = new HashMap<String, TableInfo.Column>(4);
                _columnsMatterMostChannel.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostChannel.put("teamId", new TableInfo.Column("teamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostChannel.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostChannel.put("deleteDatetime", new TableInfo.Column("deleteDatetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterMostChannel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterMostChannel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterMostChannel = new TableInfo("MatterMostChannel", _columnsMatterMostChannel, _foreignKeysMatterMostChannel, _indicesMatterMostChannel);
                final TableInfo _existingMatterMostChannel = TableInfo.read(_db, "MatterMostChannel");
                if (! _infoMatterMostChannel.equals(_existingMatterMostChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "MatterMostChannel(com.belmerix.database.entity.matterMost.MatterMostChannel).\n"
                            + " Expected:\n" + _infoMatterMostChannel + "\n"
                            + " Found:\n" + _existingMatterMostChannel);
                }
                // Member layout: identity is the only NOT NULL column apart from the key, and uid
                // is TEXT here, unlike the integer uid of the follower tables.
                final HashMap<String, TableInfo.Column> _columnsMatterMostMember = new HashMap<String, TableInfo.Column>(5);
                _columnsMatterMostMember.put("matterMostUid", new TableInfo.Column("matterMostUid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMember.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMember.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMember.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMember.put("identity", new TableInfo.Column("identity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterMostMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterMostMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterMostMember = new TableInfo("MatterMostMember", _columnsMatterMostMember, _foreignKeysMatterMostMember, _indicesMatterMostMember);
                final TableInfo _existingMatterMostMember = TableInfo.read(_db, "MatterMostMember");
                if (! _infoMatterMostMember.equals(_existingMatterMostMember)) {
                    return new RoomOpenHelper.ValidationResult(false, "MatterMostMember(com.belmerix.database.entity.matterMost.MatterMostMember).\n"
                            + " Expected:\n" + _infoMatterMostMember + "\n"
                            + " Found:\n" + _existingMatterMostMember);
                }
                // Ten post columns. createAt is expected to be a NOT NULL INTEGER, so a migration
                // that declares it nullable or as TEXT would not pass.
                final HashMap<String, TableInfo.Column> _columnsMatterMostMessage = new HashMap<String, TableInfo.Column>(10);
                _columnsMatterMostMessage.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("rootId", new TableInfo.Column("rootId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("originalId", new TableInfo.Column("originalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("fileIds", new TableInfo.Column("fileIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("props", new TableInfo.Column("props", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterMostMessage.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterMostMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterMostMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterMostMessage = new TableInfo("MatterMostMessage", _columnsMatterMostMessage, _foreignKeysMatterMostMessage, _indicesMatterMostMessage);
                final TableInfo _existingMatterMostMessage = TableInfo.read(_db, "MatterMostMessage");
                if (! _infoMatterMostMessage.equals(_existingMatterMostMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "MatterMostMessage(com.belmerix.database.entity.matterMost.MatterMostMessage).\n"
                            + " Expected:\n" + _infoMatterMostMessage + "\n"
                            + " Found:\n" + _existingMatterMostMessage);
                }
                // TableInfo has no notion of AUTOINCREMENT. The id column only has to be a NOT
                // NULL INTEGER at key position 1, so validation cannot tell whether the keyword is
                // present.
                final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<String, TableInfo.Column>(4);
                _columnsConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfiguration.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfiguration.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfiguration.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfiguration = new TableInfo("Configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
                final TableInfo _existingConfiguration = TableInfo.read(_db, "Configuration");
                if (! _infoConfiguration.equals(_existingConfiguration)) {
                    return new RoomOpenHelper.ValidationResult(false, "Configuration(com.belmerix.database.entity.Configuration).\n"
                            + " Expected:\n" + _infoConfiguration + "\n"
                            + " Found:\n" + _existingConfiguration);
                }
                // Six columns with id as key. is_sync and channelTag are NOT NULL integers and the
                // text columns are nullable.
                final HashMap<String, TableInfo.Column> _columnsMarketing = new HashMap<String, TableInfo.Column>(6);
                _columnsMarketing.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarketing.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarketing.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarketing.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarketing.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarketing.put("channelTag", new TableInfo.Column("channelTag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMarketing = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMarketing = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMarketing = new TableInfo("Marketing", _columnsMarketing, _foreignKeysMarketing, _indicesMarketing);
                final TableInfo _existingMarketing = TableInfo.read(_db, "Marketing");
                if (! _infoMarketing.equals(_existingMarketing)) {
                    return new RoomOpenHelper.ValidationResult(false, "Marketing(com.belmerix.database.entity.marketing.Marketing).\n"
                            + " Expected:\n" + _infoMarketing + "\n"
                            + " Found:\n" + _existingMarketing);
                }
                // Eight columns keyed by postId. resultKey and glucoseMessage set this layout
                // apart from the other postId table.
                final HashMap<String, TableInfo.Column> _columnsGlucoseMessageTable = new HashMap<String, TableInfo.Column>(8);
                _columnsGlucoseMessageTable.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("resultKey", new TableInfo.Column("resultKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("rootId", new TableInfo.Column("rootId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("glucoseMessage", new TableInfo.Column("glucoseMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageTable.put("props", new TableInfo.Column("props", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseMessageTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseMessageTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseMessageTable = new TableInfo("GlucoseMessageTable", _columnsGlucoseMessageTable, _foreignKeysGlucoseMessageTable, _indicesGlucoseMessageTable);
                final TableInfo _existingGlucoseMessageTable = TableInfo.read(_db, "GlucoseMessageTable");
                if (! _infoGlucoseMessageTable.equals(_existingGlucoseMessageTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseMessageTable(com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable).\n"
                            + " Expected:\n" + _infoGlucoseMessageTable + "\n"
                            + " Found:\n" + _existingGlucoseMessageTable);
                }
                // Five columns with the integer id as key. connectionUid is the only other NOT
                // NULL column.
                final HashMap<String, TableInfo.Column> _columnsGlucoseMessageChannel = new HashMap<String, TableInfo.Column>(5);
                _columnsGlucoseMessageChannel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageChannel.put("connectionUid", new TableInfo.Column("connectionUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageChannel.put("resultKey", new TableInfo.Column("resultKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageChannel.put("rootId", new TableInfo.Column("rootId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseMessageChannel.put("props", new TableInfo.Column("props", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseMessageChannel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseMessageChannel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseMessageChannel = new TableInfo("GlucoseMessageChannel", _columnsGlucoseMessageChannel, _foreignKeysGlucoseMessageChannel, _indicesGlucoseMessageChannel);
                final TableInfo _existingGlucoseMessageChannel = TableInfo.read(_db, "GlucoseMessageChannel");
                if (! _infoGlucoseMessageChannel.equals(_existingGlucoseMessageChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseMessageChannel(com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel).\n"
                            + " Expected:\n" + _infoGlucoseMessageChannel + "\n"
                            + " Found:\n" + _existingGlucoseMessageChannel);
                }
                // Key position 1 sits on fileName even though it is listed third. folderName, type
                // and emoji may be null.
                final HashMap<String, TableInfo.Column> _columnsRightestCareStickers = new HashMap<String, TableInfo.Column>(4);
                _columnsRightestCareStickers.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRightestCareStickers.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRightestCareStickers.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRightestCareStickers.put("emoji", new TableInfo.Column("emoji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRightestCareStickers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRightestCareStickers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRightestCareStickers = new TableInfo("RightestCareStickers", _columnsRightestCareStickers, _foreignKeysRightestCareStickers, _indicesRightestCareStickers);
                final TableInfo _existingRightestCareStickers = TableInfo.read(_db, "RightestCareStickers");
                if (! _infoRightestCareStickers.equals(_existingRightestCareStickers)) {
                    return new RoomOpenHelper.ValidationResult(false, "RightestCareStickers(com.belmerix.database.entity.rightestCare.RightestCareStickers).\n"
                            + " Expected:\n" + _infoRightestCareStickers + "\n"
                            + " Found:\n" + _existingRightestCareStickers);
                }
                // Nine columns with matchRuleID at key position 1. In these maps `when` is an
                // ordinary string key; backquotes are only needed in SQL text.
                final HashMap<String, TableInfo.Column> _columnsGlucoseArticleRule = new HashMap<String, TableInfo.Column>(9);
                _columnsGlucoseArticleRule.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("script", new TableInfo.Column("script", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("when", new TableInfo.Column("when", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("matchRuleID", new TableInfo.Column("matchRuleID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("condition", new TableInfo.Column("condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("interval", new TableInfo.Column("interval", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("times", new TableInfo.Column("times", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRule.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseArticleRule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseArticleRule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseArticleRule = new TableInfo("GlucoseArticleRule", _columnsGlucoseArticleRule, _foreignKeysGlucoseArticleRule, _indicesGlucoseArticleRule);
                final TableInfo _existingGlucoseArticleRule = TableInfo.read(_db, "GlucoseArticleRule");
                if (! _infoGlucoseArticleRule.equals(_existingGlucoseArticleRule)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseArticleRule(com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule).\n"
                            + " Expected:\n" + _infoGlucoseArticleRule + "\n"
                            + " Found:\n" + _existingGlucoseArticleRule);
                }
                // Three columns; pushTime is both NOT NULL and the key, and unreadCount is a NOT
                // NULL integer.
                final HashMap<String, TableInfo.Column> _columnsGlucoseArticleRuleMessage = new HashMap<String, TableInfo.Column>(3);
                _columnsGlucoseArticleRuleMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRuleMessage.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRuleMessage.put("pushTime", new TableInfo.Column("pushTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseArticleRuleMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseArticleRuleMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseArticleRuleMessage = new TableInfo("GlucoseArticleRuleMessage", _columnsGlucoseArticleRuleMessage, _foreignKeysGlucoseArticleRuleMessage, _indicesGlucoseArticleRuleMessage);
                final TableInfo _existingGlucoseArticleRuleMessage = TableInfo.read(_db, "GlucoseArticleRuleMessage");
                if (! _infoGlucoseArticleRuleMessage.equals(_existingGlucoseArticleRuleMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseArticleRuleMessage(com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage).\n"
                            + " Expected:\n" + _infoGlucoseArticleRuleMessage + "\n"
                            + " Found:\n" + _existingGlucoseArticleRuleMessage);
                }
                // Seven columns keyed by pushCurrentDateTime. pushTime and errMsg may be null,
                // while isPushSuccessful must be a NOT NULL integer.
                final HashMap<String, TableInfo.Column> _columnsGlucoseArticleRulePushServer = new HashMap<String, TableInfo.Column>(7);
                _columnsGlucoseArticleRulePushServer.put("pushCurrentDateTime", new TableInfo.Column("pushCurrentDateTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("glucoseRecordEntityGlucoseValues", new TableInfo.Column("glucoseRecordEntityGlucoseValues", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("matchRuleID", new TableInfo.Column("matchRuleID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("pushTime", new TableInfo.Column("pushTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("isPushSuccessful", new TableInfo.Column("isPushSuccessful", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseArticleRulePushServer.put("errMsg", new TableInfo.Column("errMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseArticleRulePushServer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseArticleRulePushServer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseArticleRulePushServer = new TableInfo("GlucoseArticleRulePushServer", _columnsGlucoseArticleRulePushServer, _foreignKeysGlucoseArticleRulePushServer, _indicesGlucoseArticleRulePushServer);
                final TableInfo _existingGlucoseArticleRulePushServer = TableInfo.read(_db, "GlucoseArticleRulePushServer");
                if (! _infoGlucoseArticleRulePushServer.equals(_existingGlucoseArticleRulePushServer)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseArticleRulePushServer(com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer).\n"
                            + " Expected:\n" + _infoGlucoseArticleRulePushServer + "\n"
                            + " Found:\n" + _existingGlucoseArticleRulePushServer);
                }
                // Ten columns keyed by the integer createTime. Only createTimeForMinute and
                // dmsName may be null.
                final HashMap<String, TableInfo.Column> _columnsHealthData = new HashMap<String, TableInfo.Column>(10);
                _columnsHealthData.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("sbpValue", new TableInfo.Column("sbpValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("dbpValue", new TableInfo.Column("dbpValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("healthDataId", new TableInfo.Column("healthDataId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("createTimeForMinute", new TableInfo.Column("createTimeForMinute", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("dmsName", new TableInfo.Column("dmsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHealthData.put("dmsClinicId", new TableInfo.Column("dmsClinicId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHealthData = new HashSet<TableInfo.ForeignKey>(0);
                // Sized for the one expected index.
                final HashSet<TableInfo.Index> _indicesHealthData = new HashSet<TableInfo.Index>(1);
                // The Index arguments are the name, the unique flag, the column list and the sort
                // orders. Both columns are ascending, which matches the CREATE UNIQUE INDEX
                // statement because it names no order and SQLite defaults to ascending.
                _indicesHealthData.add(new TableInfo.Index("index_HealthData_healthDataId_createTimeForMinute", true, Arrays.asList("healthDataId","createTimeForMinute"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoHealthData = new TableInfo("HealthData", _columnsHealthData, _foreignKeysHealthData, _indicesHealthData);
                final TableInfo _existingHealthData = TableInfo.read(_db, "HealthData");
                if (! _infoHealthData.equals(_existingHealthData)) {
                    return new RoomOpenHelper.ValidationResult(false, "HealthData(com.belmerix.database.entity.healthData.HealthData).\n"
                            + " Expected:\n" + _infoHealthData + "\n"
                            + " Found:\n" + _existingHealthData);
                }
                // All seven columns are NOT NULL, with photoId at key position 1.
                final HashMap<String, TableInfo.Column> _columnsGlucoseNotePhoto = new HashMap<String, TableInfo.Column>(7);
                _columnsGlucoseNotePhoto.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("photoCode", new TableInfo.Column("photoCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("photoPid", new TableInfo.Column("photoPid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("photoPath", new TableInfo.Column("photoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGlucoseNotePhoto.put("photoId", new TableInfo.Column("photoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseNotePhoto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGlucoseNotePhoto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGlucoseNotePhoto = new TableInfo("GlucoseNotePhoto", _columnsGlucoseNotePhoto, _foreignKeysGlucoseNotePhoto, _indicesGlucoseNotePhoto);
                final TableInfo _existingGlucoseNotePhoto = TableInfo.read(_db, "GlucoseNotePhoto");
                if (! _infoGlucoseNotePhoto.equals(_existingGlucoseNotePhoto)) {
                    return new RoomOpenHelper.ValidationResult(false, "GlucoseNotePhoto(com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto).\n"
                            + " Expected:\n" + _infoGlucoseNotePhoto + "\n"
                            + " Found:\n" + _existingGlucoseNotePhoto);
                }
                // Nine columns: usage and hbA1cValue are expected as REAL, source as NOT NULL
                // TEXT, and id as the key.
                final HashMap<String, TableInfo.Column> _columnsHbA1cRecord = new HashMap<String, TableInfo.Column>(9);
                _columnsHbA1cRecord.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("effectiveDate", new TableInfo.Column("effectiveDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("usage", new TableInfo.Column("usage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("hbA1cValue", new TableInfo.Column("hbA1cValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("isManual", new TableInfo.Column("isManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("isSyncToServer", new TableInfo.Column("isSyncToServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHbA1cRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHbA1cRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHbA1cRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHbA1cRecord = new TableInfo("HbA1cRecord", _columnsHbA1cRecord, _foreignKeysHbA1cRecord, _indicesHbA1cRecord);
                final TableInfo _existingHbA1cRecord = TableInfo.read(_db, "HbA1cRecord");
                if (! _infoHbA1cRecord.equals(_existingHbA1cRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "HbA1cRecord(com.belmerix.database.entity.HbA1cRecord).\n"
                            + " Expected:\n" + _infoHbA1cRecord + "\n"
                            + " Found:\n" + _existingHbA1cRecord);
                }
                // Five columns keyed by the integer uid. appId and name are NOT NULL text.
                final HashMap<String, TableInfo.Column> _columnsFollower = new HashMap<String, TableInfo.Column>(5);
                _columnsFollower.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollower.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollower.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollower.put("stopSharing", new TableInfo.Column("stopSharing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollower.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollower = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFollower = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFollower = new TableInfo("Follower", _columnsFollower, _foreignKeysFollower, _indicesFollower);
                final TableInfo _existingFollower = TableInfo.read(_db, "Follower");
                if (! _infoFollower.equals(_existingFollower)) {
                    return new RoomOpenHelper.ValidationResult(false, "Follower(com.belmerix.database.entity.follower.Follower).\n"
                            + " Expected:\n" + _infoFollower + "\n"
                            + " Found:\n" + _existingFollower);
                }
                // Eight columns, all NOT NULL, with the integer `key` column at key position 1.
                final HashMap<String, TableInfo.Column> _columnsFollowerInviteLink = new HashMap<String, TableInfo.Column>(8);
                _columnsFollowerInviteLink.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("effectiveTime", new TableInfo.Column("effectiveTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowerInviteLink.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollowerInviteLink = new HashSet<TableInfo.ForeignKey>(0);
                // Sized for the one expected index on link.
                final HashSet<TableInfo.Index> _indicesFollowerInviteLink = new HashSet<TableInfo.Index>(1);
                // A single ascending unique index on link, matching the index created in
                // createAllTables.
                _indicesFollowerInviteLink.add(new TableInfo.Index("index_FollowerInviteLink_link", true, Arrays.asList("link"), Arrays.asList("ASC")));
                final TableInfo _infoFollowerInviteLink = new TableInfo("FollowerInviteLink", _columnsFollowerInviteLink, _foreignKeysFollowerInviteLink, _indicesFollowerInviteLink);
                final TableInfo _existingFollowerInviteLink = TableInfo.read(_db, "FollowerInviteLink");
                if (! _infoFollowerInviteLink.equals(_existingFollowerInviteLink)) {
                    return new RoomOpenHelper.ValidationResult(false, "FollowerInviteLink(com.belmerix.database.entity.follower.FollowerInviteLink).\n"
                            + " Expected:\n" + _infoFollowerInviteLink + "\n"
                            + " Found:\n" + _existingFollowerInviteLink);
                }
                // All ten columns are NOT NULL. thermal is expected as REAL and the rest as
                // INTEGER or TEXT, with id as the key.
                final HashMap<String, TableInfo.Column> _columnsErrorRecord = new HashMap<String, TableInfo.Column>(10);
                _columnsErrorRecord.put("meter_sn", new TableInfo.Column("meter_sn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("error_number", new TableInfo.Column("error_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("glucose", new TableInfo.Column("glucose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("customer_code", new TableInfo.Column("customer_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("formula_code", new TableInfo.Column("formula_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("thermal", new TableInfo.Column("thermal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("date_time_string", new TableInfo.Column("date_time_string", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysErrorRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesErrorRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoErrorRecord = new TableInfo("ErrorRecord", _columnsErrorRecord, _foreignKeysErrorRecord, _indicesErrorRecord);
                final TableInfo _existingErrorRecord = TableInfo.read(_db, "ErrorRecord");
                if (! _infoErrorRecord.equals(_existingErrorRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ErrorRecord(com.belmerix.database.entity.errorRecord.ErrorRecord).\n"
                            + " Expected:\n" + _infoErrorRecord + "\n"
                            + " Found:\n" + _existingErrorRecord);
                }
                // Three columns keyed by the integer type. modify_date is NOT NULL text.
                final HashMap<String, TableInfo.Column> _columnsNotificationConfig = new HashMap<String, TableInfo.Column>(3);
                _columnsNotificationConfig.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationConfig.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationConfig.put("modify_date", new TableInfo.Column("modify_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationConfig = new TableInfo("NotificationConfig", _columnsNotificationConfig, _foreignKeysNotificationConfig, _indicesNotificationConfig);
                final TableInfo _existingNotificationConfig = TableInfo.read(_db, "NotificationConfig");
                if (! _infoNotificationConfig.equals(_existingNotificationConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationConfig(com.belmerix.database.entity.notificationConfig.NotificationConfig).\n"
                            + " Expected:\n" + _infoNotificationConfig + "\n"
                            + " Found:\n" + _existingNotificationConfig);
                }
                // Reached only when all nineteen tables matched; on success the message stays
                // null.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7bd7e8d99125a216bb9c5f60f71dce36", "7a3fca97192b55c93ecc14660bd3a4fd");
        // Takes the context and name from the Room configuration. A null name gives an in-memory
        // database at the platform level.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory held by the configuration produces the helper. RoomDatabase keeps that
        // helper and opens connections through it when they are first needed.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Builds the tracker that tells observers when one of the listed tables has been written.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty because no full-text tables exist whose shadow tables would need mapping to a
        // parent table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty because the schema defines no views.
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the names listed here can be observed. An entity table added to createAllTables
        // also has to be added here, or observers of it are never notified.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MatterMostTeam","MatterMostChannel","MatterMostMember","MatterMostMessage","Configuration","Marketing","GlucoseMessageTable","GlucoseMessageChannel","RightestCareStickers","GlucoseArticleRule","GlucoseArticleRuleMessage","GlucoseArticleRulePushServer","HealthData","GlucoseNotePhoto","HbA1cRecord","Follower","FollowerInviteLink","ErrorRecord","NotificationConfig");
    }

    // Deletes every row from all nineteen entity tables in one transaction, then checkpoints and
    // compacts the file.
    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, since deleting every row and vacuuming can take a long
        // time.
        super.assertNotMainThread();
        // Opens the writable connection or reuses the open one.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The database's own beginTransaction is used instead of the connection's, which keeps
            // the invalidation tracker in step with this write.
            super.beginTransaction();
            // Table order does not matter because no foreign keys exist. Rows are removed but the
            // tables, indices and AUTOINCREMENT counters stay, so new ids continue above the
            // highest one ever used.
            _db.execSQL("DELETE FROM `MatterMostTeam`");
            _db.execSQL("DELETE FROM `MatterMostChannel`");
            _db.execSQL("DELETE FROM `MatterMostMember`");
            _db.execSQL("DELETE FROM `MatterMostMessage`");
            _db.execSQL("DELETE FROM `Configuration`");
            _db.execSQL("DELETE FROM `Marketing`");
            _db.execSQL("DELETE FROM `GlucoseMessageTable`");
            _db.execSQL("DELETE FROM `GlucoseMessageChannel`");
            _db.execSQL("DELETE FROM `RightestCareStickers`");
            _db.execSQL("DELETE FROM `GlucoseArticleRule`");
            _db.execSQL("DELETE FROM `GlucoseArticleRuleMessage`");
            _db.execSQL("DELETE FROM `GlucoseArticleRulePushServer`");
            _db.execSQL("DELETE FROM `HealthData`");
            _db.execSQL("DELETE FROM `GlucoseNotePhoto`");
            _db.execSQL("DELETE FROM `HbA1cRecord`");
            _db.execSQL("DELETE FROM `Follower`");
            _db.execSQL("DELETE FROM `FollowerInviteLink`");
            _db.execSQL("DELETE FROM `ErrorRecord`");
            _db.execSQL("DELETE FROM `NotificationConfig`");
            // Without this mark endTransaction rolls everything back. A failure in any DELETE
            // therefore leaves all nineteen tables as they were.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a DELETE threw.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller held an outer transaction, the
            // endTransaction above closed only the nested one, and the vacuum is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the file so that the space freed by the deletes is given back.
                _db.execSQL("VACUUM");
            }
        }
    }

    // Maps each DAO interface to the converter classes its implementation reports as required.
    // Room checks this map against the converters supplied to the builder.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each entry asks the implementation class statically, so no DAO object is created while
        // this map is built.
        _typeConvertersMap.put(MatterMostTeamDao.class, MatterMostTeamDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatterMostChannelDao.class, MatterMostChannelDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatterMostMemberDao.class, MatterMostMemberDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatterMostMessageDao.class, MatterMostMessageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConfigurationDao.class, ConfigurationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MarketingDao.class, MarketingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseMessageTableDao.class, GlucoseMessageTableDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseMessageChannelDao.class, GlucoseMessageChannelDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RightestCareStickersDao.class, RightestCareStickersDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseArticleRuleDao.class, GlucoseArticleRuleDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseArticleRuleMessageDao.class, GlucoseArticleRuleMessageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseArticleRulePushServerDao.class, GlucoseArticleRulePushServerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HealthDataDao.class, HealthDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlucoseNotePhotoDAO.class, GlucoseNotePhotoDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(HbA1cRecordDAO.class, HbA1cRecordDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(FollowerInviteLinkDao.class, FollowerInviteLinkDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FollowerDao.class, FollowerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ErrorRecordDao.class, ErrorRecordDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NotificationConfigDao.class, NotificationConfigDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Returns an empty set because this database declares no auto-migration specs.
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Returns a fixed-size empty list because no auto-migrations exist. Every version upgrade
    // therefore depends on migrations given to the builder or on destructive fallback.
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    // Returns the single DAO instance for this database, creating it on first use. The unlocked
    // read serves every call after the first. The synchronized block re-checks the field, so if
    // two threads both see null, only the first to take the lock constructs the DAO and the second
    // returns that same object.
    @Override
    MatterMostTeamDao matterMostTeamDao() {
        // Fast path: a non-null value is already fully built, because the field is volatile.
        if (_matterMostTeamDao != null) {
            return _matterMostTeamDao;
        } else {
            // Locks on the database object itself, so all nineteen getters share one monitor.
            synchronized(this) {
                // Second check, for the case where another thread filled the field while this one
                // waited for the lock.
                if(_matterMostTeamDao == null) {
                    // The DAO receives this database, through which it reaches the open helper and
                    // the invalidation tracker.
                    _matterMostTeamDao = new MatterMostTeamDao_Impl(this);
                }
                return _matterMostTeamDao;
            }
        }
    }

    // Same lazy, locked single creation as matterMostTeamDao, cached in _matterMostChannelDao.
    @Override
    MatterMostChannelDao matterMostChannelDao() {
        if (_matterMostChannelDao != null) {
            return _matterMostChannelDao;
        } else {
            synchronized(this) {
                if(_matterMostChannelDao == null) {
                    _matterMostChannelDao = new MatterMostChannelDao_Impl(this);
                }
                return _matterMostChannelDao;
            }
        }
    }

    // Creates MatterMostMemberDao_Impl once under the database lock and returns the cached object
    // afterwards.
    @Override
    MatterMostMemberDao matterMostMemberDao() {
        if (_matterMostMemberDao != null) {
            return _matterMostMemberDao;
        } else {
            synchronized(this) {
                if(_matterMostMemberDao == null) {
                    _matterMostMemberDao = new MatterMostMemberDao_Impl(this);
                }
                return _matterMostMemberDao;
            }
        }
    }

    // Lazily builds and caches MatterMostMessageDao_Impl, re-checking the field inside the lock.
    @Override
    MatterMostMessageDao matterMostMessageDao() {
        if (_matterMostMessageDao != null) {
            return _matterMostMessageDao;
        } else {
            synchronized(this) {
                if(_matterMostMessageDao == null) {
                    _matterMostMessageDao = new MatterMostMessageDao_Impl(this);
                }
                return _matterMostMessageDao;
            }
        }
    }

    // Returns the cached ConfigurationDao_Impl, building it once under the shared monitor on first
    // call.
    @Override
    ConfigurationDao configurationDao() {
        if (_configurationDao != null) {
            return _configurationDao;
        } else {
            synchronized(this) {
                if(_configurationDao == null) {
                    _configurationDao = new ConfigurationDao_Impl(this);
                }
                return _configurationDao;
            }
        }
    }

    // Same double-checked creation, for MarketingDao_Impl.
    @Override
    MarketingDao marketingDao() {
        if (_marketingDao != null) {
            return _marketingDao;
        } else {
            synchronized(this) {
                if(_marketingDao == null) {
                    _marketingDao = new MarketingDao_Impl(this);
                }
                return _marketingDao;
            }
        }
    }

    // Builds GlucoseMessageTableDao_Impl on the first call only; later calls return the volatile
    // field without locking.
    @Override
    GlucoseMessageTableDao glucoseMessageTableDao() {
        if (_glucoseMessageTableDao != null) {
            return _glucoseMessageTableDao;
        } else {
            synchronized(this) {
                if(_glucoseMessageTableDao == null) {
                    _glucoseMessageTableDao = new GlucoseMessageTableDao_Impl(this);
                }
                return _glucoseMessageTableDao;
            }
        }
    }

    // Lazily creates GlucoseMessageChannelDao_Impl under the database lock.
    @Override
    GlucoseMessageChannelDao glucoseMessageChannelDao() {
        if (_glucoseMessageChannelDao != null) {
            return _glucoseMessageChannelDao;
        } else {
            synchronized(this) {
                if(_glucoseMessageChannelDao == null) {
                    _glucoseMessageChannelDao = new GlucoseMessageChannelDao_Impl(this);
                }
                return _glucoseMessageChannelDao;
            }
        }
    }

    // Single lazy instance of RightestCareStickersDao_Impl, shared by all callers of this database
    // object.
    @Override
    RightestCareStickersDao rightestCareStickersDao() {
        if (_rightestCareStickersDao != null) {
            return _rightestCareStickersDao;
        } else {
            synchronized(this) {
                if(_rightestCareStickersDao == null) {
                    _rightestCareStickersDao = new RightestCareStickersDao_Impl(this);
                }
                return _rightestCareStickersDao;
            }
        }
    }

    // Same pattern, caching GlucoseArticleRuleDao_Impl in its volatile field.
    @Override
    GlucoseArticleRuleDao glucoseArticleRuleDao() {
        if (_glucoseArticleRuleDao != null) {
            return _glucoseArticleRuleDao;
        } else {
            synchronized(this) {
                if(_glucoseArticleRuleDao == null) {
                    _glucoseArticleRuleDao = new GlucoseArticleRuleDao_Impl(this);
                }
                return _glucoseArticleRuleDao;
            }
        }
    }

    // Creates GlucoseArticleRuleMessageDao_Impl once and returns it on every later call.
    @Override
    GlucoseArticleRuleMessageDao glucoseArticleRuleMessageDao() {
        if (_glucoseArticleRuleMessageDao != null) {
            return _glucoseArticleRuleMessageDao;
        } else {
            synchronized(this) {
                if(_glucoseArticleRuleMessageDao == null) {
                    _glucoseArticleRuleMessageDao = new GlucoseArticleRuleMessageDao_Impl(this);
                }
                return _glucoseArticleRuleMessageDao;
            }
        }
    }

    // Lazily builds GlucoseArticleRulePushServerDao_Impl, re-checking inside the lock so only one
    // instance is ever stored.
    @Override
    GlucoseArticleRulePushServerDao glucoseArticleRulePushServerDao() {
        if (_glucoseArticleRulePushServerDao != null) {
            return _glucoseArticleRulePushServerDao;
        } else {
            synchronized(this) {
                if(_glucoseArticleRulePushServerDao == null) {
                    _glucoseArticleRulePushServerDao = new GlucoseArticleRulePushServerDao_Impl(this);
                }
                return _glucoseArticleRulePushServerDao;
            }
        }
    }

    // Returns the cached HealthDataDao_Impl, creating it under the shared monitor on first use.
    @Override
    HealthDataDao healthDataDao() {
        if (_healthDataDao != null) {
            return _healthDataDao;
        } else {
            synchronized(this) {
                if(_healthDataDao == null) {
                    _healthDataDao = new HealthDataDao_Impl(this);
                }
                return _healthDataDao;
            }
        }
    }

    // The getter name and the backing field _glucoseNotePhotoDAO differ in letter case, but they
    // pair with each other just like the other getters and fields.
    @Override
    GlucoseNotePhotoDAO glucoseNotePhotoDao() {
        if (_glucoseNotePhotoDAO != null) {
            return _glucoseNotePhotoDAO;
        } else {
            synchronized(this) {
                if(_glucoseNotePhotoDAO == null) {
                    _glucoseNotePhotoDAO = new GlucoseNotePhotoDAO_Impl(this);
                }
                return _glucoseNotePhotoDAO;
            }
        }
    }

    // Lazily creates HbA1cRecordDAO_Impl and caches it in _hbA1cRecordDAO.
    @Override
    HbA1cRecordDAO hbA1cRecordDAO() {
        if (_hbA1cRecordDAO != null) {
            return _hbA1cRecordDAO;
        } else {
            synchronized(this) {
                if(_hbA1cRecordDAO == null) {
                    _hbA1cRecordDAO = new HbA1cRecordDAO_Impl(this);
                }
                return _hbA1cRecordDAO;
            }
        }
    }

    // Single lazy FollowerInviteLinkDao_Impl per database object, built under the database lock.
    @Override
    FollowerInviteLinkDao followerInviteLinkDao() {
        if (_followerInviteLinkDao != null) {
            return _followerInviteLinkDao;
        } else {
            synchronized(this) {
                if(_followerInviteLinkDao == null) {
                    _followerInviteLinkDao = new FollowerInviteLinkDao_Impl(this);
                }
                return _followerInviteLinkDao;
            }
        }
    }

    // Same double-checked creation, for FollowerDao_Impl.
    @Override
    FollowerDao followerDao() {
        if (_followerDao != null) {
            return _followerDao;
        } else {
            synchronized(this) {
                if(_followerDao == null) {
                    _followerDao = new FollowerDao_Impl(this);
                }
                return _followerDao;
            }
        }
    }

    // Builds ErrorRecordDao_Impl on first call; the volatile read serves all later calls.
    @Override
    ErrorRecordDao errorRecordDao() {
        if (_errorRecordDao != null) {
            return _errorRecordDao;
        } else {
            synchronized(this) {
                if(_errorRecordDao == null) {
                    _errorRecordDao = new ErrorRecordDao_Impl(this);
                }
                return _errorRecordDao;
            }
        }
    }

    // Lazily creates NotificationConfigDao_Impl under the shared monitor and returns the same
    // object from then on.
    @Override
    NotificationConfigDao notificationConfigDao() {
        if (_notificationConfigDao != null) {
            return _notificationConfigDao;
        } else {
            synchronized(this) {
                if(_notificationConfigDao == null) {
                    _notificationConfigDao = new NotificationConfigDao_Impl(this);
                }
                return _notificationConfigDao;
            }
        }
    }
}
