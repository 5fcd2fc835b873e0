/*
 * Opens the app's SQLCipher-encrypted database through one shared helper, builds its tables on
 * first creation and migrates older schemas step by step. onCreate instantiates each class named
 * in Table.TABLE_NAME_LIST by reflection and lets it create its table and seed its data. onUpgrade
 * runs startUpgradeDB inside a single transaction. That method's switch enters at the stored
 * version and falls through every later case, so each case holds only the change from its version
 * to the next. The private helpers add a column only when it is missing and rebuild the glucose
 * table with a fixed column list.
 */
package com.belmerix.gp920beta.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.tables.A1cRecord;
import com.belmerix.gp920beta.database.tables.Connections;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.database.tables.Meter;
import com.belmerix.gp920beta.database.tables.MeterBattery;
import com.belmerix.gp920beta.database.tables.Note;
import com.belmerix.gp920beta.database.tables.NoteInfo;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.database.tables.PhotoLink;
import com.belmerix.gp920beta.database.tables.PhotoLinkWithoutSync;
import com.belmerix.gp920beta.database.tables.PointTrans;
import com.belmerix.gp920beta.database.tables.RecordKey;
import com.belmerix.gp920beta.database.tables.Table;
import com.belmerix.gp920beta.database.tables.Unit;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file this helper opens; the constructor passes it to the SQLCipher base
     * class.
     */
    public static final String DATABASE_NAME_ENCRYPT = "gp920_encrypt.db";
    public static final String DATABASE_NAME_ORIGIN = "gp920.db";
    /**
     * Schema version handed to the base class, which compares it with the version stored in the
     * file to pick onCreate or onUpgrade. Raising it requires a matching new case in
     * startUpgradeDB for the previous value; otherwise that old version falls to the default
     * branch and the upgrade is rolled back.
     */
    private static final int DATABASE_VERSION = 44;

    /**
     * Lazily created singleton shared by every caller of getInstance.
     */
    private static DatabaseHelper mInstance;

    /**
     * Configuration table handle reused by the migrations, both for its table name and for the
     * query that reads the stored meter serial.
     */
    private com.belmerix.gp920beta.database.tables.Configuration dbConfiguration = new com.belmerix.gp920beta.database.tables.Configuration();

    private final String TAG;

    private DatabaseHelper(Context context) {
        // Arguments in order: file name, passphrase, no cursor factory, schema version, minimum
        // supported version 0, no error handler, no database hook, and write-ahead logging turned
        // off.
        super(context, DATABASE_NAME_ENCRYPT, "DATABASE_PASSPHRASE_PLACEHOLDER", null, DATABASE_VERSION, 0, null, null, false);
        TAG = DatabaseHelper.class.getSimpleName();
    }

    /**
     * get DBHelper Instance
     * @param ctx
     * @return DatabaseHelper
     */
    public static DatabaseHelper getInstance(Context ctx) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            // Only the first call builds the helper; later calls return the same instance whatever
            // context they pass.
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Runs when the database file has no schema yet, and also from onUpgrade when the new version
     * is not higher than the old one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < Table.TABLE_NAME_LIST.length; i++) {
            try {
                // Each entry must be a fully qualified class name of a Table subclass with a
                // public no-argument constructor. A bad name or a failing createTable or initData
                // is only logged, and the loop moves on to the next table, so one failure leaves
                // that table missing without stopping the rest.
                Table myTable = (Table) Class.forName(Table.TABLE_NAME_LIST[i]).newInstance();
                myTable.createTable(db);
                // Seeding comes after creation because initData writes into the table that
                // createTable has just made.
                myTable.initData(db);
            } catch (Exception e) {
                Log.e(getClass().getName(), "onCreate Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Wraps the whole migration chain in one transaction, so every step from the stored version up
     * to the current one either commits together or not at all.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            db.beginTransaction();
            boolean isUpgraded = startUpgradeDB(db, oldVersion);
            if (isUpgraded) {
                // The transaction is marked successful only when startUpgradeDB reports true. A
                // version with no matching case returns false, so endTransaction rolls back any
                // work done.
                db.setTransactionSuccessful();
            }
            db.endTransaction();
            return;
        }

        // Reached only when newVersion is not greater than oldVersion; onCreate is then run
        // against the existing database.
        onCreate(db);
    }

    // Migrations fall through from oldVersion up to the current version.
    private boolean startUpgradeDB(SQLiteDatabase db, int oldVersion) {
        // Stays true unless the switch lands on default, which happens when oldVersion is outside
        // 1 to 43. Worked example: oldVersion 40 runs cases 40, 41, 42 and 43 in turn, then stops
        // at the break, adding the meter sync, trigger, repair-mode, claim-status and firmware
        // columns.
        boolean isUpgraded = true;
        Log.d(TAG, "oldVersion = " + oldVersion);
        switch (oldVersion) {
            case 1:
                // Version 1 to 2 creates the note table, runs copyNoteFromRecord, and then
                // rebuilds the glucose table with dropNoteColumn, keeping only that method's fixed
                // column list.
                Note note = new Note();
                note.createTable(db);
                copyNoteFromRecord(db);
                dropNoteColumn(db);
            case 2:
                // Plain ALTER TABLE ADD COLUMN statements assume the column is absent. If it
                // already exists SQLite raises an error, which propagates out of this method.
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.GPS_LNG + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.GPS_LAT + " INTEGER");
                Meter meter = new Meter();
                meter.createTable(db);
                // Reads the configuration row named meter_serial. When it exists, its value seeds
                // the new meter table's serial number column; when it is absent, the meter table
                // stays empty.
                Cursor meterSerialNumber = dbConfiguration.query(db, null, "name = 'meter_serial'");
                if (meterSerialNumber.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(Meter.SERIAL_NUMBER, meterSerialNumber.getString(meterSerialNumber.getColumnIndex(com.belmerix.gp920beta.database.tables.Configuration.VALUE)));
                    new Meter().insert(db, null, values);
                }
                meterSerialNumber.close();
                new PhotoLinkWithoutSync().createTable(db);
                // INSERT ... SELECT * copies by column position, so the new table must have the
                // same number and order of columns as the old photo link table at this version.
                db.execSQL("INSERT INTO " + new PhotoLinkWithoutSync().getTableName() + " SELECT * FROM " + new PhotoLink().getTableName());
                db.execSQL("DROP TABLE " + new PhotoLink().getTableName() + ";");
                // The photo link table is dropped and recreated with its current definition, so it
                // starts empty; its former rows now live only in the without-sync copy.
                new PhotoLink().createTable(db);
            case 3:
                // Dropping and recreating the A1c table discards every row it held before version
                // 4.
                db.execSQL("DROP TABLE " + new A1cRecord().getTableName() + ";");
                new A1cRecord().createTable(db);
            case 4:
                // Later migrations mostly use addColumnIfAbsent, so a column that is already
                // present is skipped instead of raising an error.
                addColumnIfAbsent(db, new Note().getTableName(), Note.LAST_UPDATE, "TEXT");
            case 5:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.MAC_ADDRESS, "TEXT");
            case 6:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.BEFORE_MEAL_MAXIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.BEFORE_MEAL_MINIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.AFTER_MEAL_MAXIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.AFTER_MEAL_MINIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.BEDTIME_MAXIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.BEDTIME_MINIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.IS_OUT_OF_MAXIMUM + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.IS_OUT_OF_MINIMUM + " INTEGER");
            case 7:
                new Connections().createTable(db);
            case 8:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.IS_DELETE + " INTEGER DEFAULT 0");
            case 9:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.RUID + " INTEGER");
            case 10:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.ERROR_CODE + " INTEGER");
            case 11:
                new MeterBattery().createTable(db);
                new NoteInfo().createTable(db);
                new NoteOption().createTable(db);
                new Unit().createTable(db);
            case 12:
                addColumnIfAbsent(db, new NoteInfo().getTableName(), NoteInfo.IID, "INTEGER");
            case 13:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.REGISTER_TIME, "TEXT");
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.WARRANTY_TIME, "TEXT");
                new PointTrans().createTable(db);
            case 14:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.NOTE_TAG + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.PHOTO_TAG + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.COMMENT_UNREAD_COUNT + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.MEDICINE_TAG + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.INSULIN_TAG + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.SPORT_TAG + " INTEGER");
            case 15:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.UNSENT_COMMENT + " TEXT");
            case 16:
                // This full SELECT * is used only to read column indexes, and the cursor is closed
                // before any ALTER runs. An index below zero means the column is missing.
                Cursor cursor = db.rawQuery("SELECT * FROM " + new PointTrans().getTableName(), null);
                int rowIdIdx = cursor.getColumnIndex(PointTrans.ROWID);
                int detailIdx = cursor.getColumnIndex(PointTrans.DETAIL);
                cursor.close();
                if (rowIdIdx < 0) {
                    // Unlike the unguarded ALTERs elsewhere, a failure here is caught and only
                    // logged, so the migration chain continues even if a column cannot be added.
                    try {
                        db.execSQL("ALTER TABLE " + new PointTrans().getTableName() +
                                " ADD COLUMN " + PointTrans.ROWID + " TEXT");
                    } catch (Exception e) {
                        Log.d(TAG, "PointTrans.ROWID not exist and alter failed");
                    }
                }
                if (detailIdx < 0) {
                    try {
                        db.execSQL("ALTER TABLE " + new PointTrans().getTableName() +
                                " ADD COLUMN " + PointTrans.DETAIL + " TEXT");
                    } catch (Exception e) {
                        Log.d(TAG, "PointTrans.DETAIL not exist and alter failed");
                    }
                }
            case 17:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.CARBOHYDRATES_TAG + " INTEGER");
            case 18:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.HI + " INTEGER");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.LO + " INTEGER");
            case 19:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.METER_ALARM, "TEXT");
            case 20:
                addColumnIfAbsent(db, new PhotoLinkWithoutSync().getTableName(), PhotoLinkWithoutSync.IS_UPLOAD, "INTEGER");
            case 21:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.OTHER_UID_COUNT, "INTEGER");
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.NEGOTIATE_UID, "INTEGER");
            case 22:
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.CID, "INTEGER NULL ");
            case 23:
                db.execSQL("ALTER TABLE " + new Connections().getTableName()
                        + " ADD COLUMN " + Connections.IS_AUTHORIZED + " INTEGER NOT NULL DEFAULT 1 ");
            case 24:
                // Every point transaction row is deleted before the type and remark columns are
                // added, so no existing row keeps NULL in them. Cases 34 and 35 clear the table
                // the same way.
                db.execSQL("DELETE FROM " + new PointTrans().getTableName());
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.TYPE, "INTEGER NULL ");
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.REMARK, "TEXT ");
            case 25:
                // convert the stored glycemic goal unit code ('0' -> MG, otherwise MMOL)
                db.execSQL("UPDATE " + dbConfiguration.getTableName()
                        + " SET " + com.belmerix.gp920beta.database.tables.Configuration.VALUE
                        + " =  CASE ( SELECT " + com.belmerix.gp920beta.database.tables.Configuration.VALUE
                        + " FROM " + dbConfiguration.getTableName()
                        + " WHERE " + com.belmerix.gp920beta.database.tables.Configuration.CONFIGURATION_SECTION
                        + " = '" + GP920Application.getInstance().getString(R.string.config_section_glycemic_goal) + "'"
                        + "  AND " + com.belmerix.gp920beta.database.tables.Configuration.CONFIGURATION_NAME
                        + " = '" + GP920Application.getInstance().getString(R.string.config_name_glycemic_unit) + "' )"
                        + "  WHEN '0' THEN '" + com.belmerix.utils.Unit.MG.toString() + "'"
                        + "  ELSE '" + com.belmerix.utils.Unit.MMOL.toString() + "' "
                        + " END "
                        + " WHERE " + com.belmerix.gp920beta.database.tables.Configuration.CONFIGURATION_SECTION
                        + " = '" + GP920Application.getInstance().getString(R.string.config_section_glycemic_goal) + "'"
                        + "  AND " + com.belmerix.gp920beta.database.tables.Configuration.CONFIGURATION_NAME
                        + " = '" + GP920Application.getInstance().getString(R.string.config_name_glycemic_unit) + "' ");
            case 26:
                db.execSQL("ALTER TABLE " + new RecordKey().getTableName() +
                        " ADD COLUMN " + RecordKey.ROOT_ID + " TEXT NULL ");
            case 27:
                db.execSQL("ALTER TABLE " + new RecordKey().getTableName() +
                        " ADD COLUMN " + RecordKey.PROPS + " TEXT NULL ");
            case 28:
                addColumnIfAbsent(db, new Connections().getTableName(), Connections.IS_ENABLE_MM_SERVICE, "INTEGER NULL ");
            case 29:
                new Connections().createTable(db);
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.VESTING_DAY + " TEXT NOT NULL DEFAULT \"\" ");
            case 30:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.REGISTER_CLINIC, "TEXT NOT NULL DEFAULT \"\" ");
            case 31:
                addColumnIfAbsent(db, new A1cRecord().getTableName(), A1cRecord.SOURCE_NAME, "TEXT NOT NULL DEFAULT \"\" ");
            case 32:
                // Builds a new connections table from the explicit column list below and swaps it
                // in by drop and rename. No rows are copied into the temporary table, so the
                // connections table is empty after this step, and any column missing from the list
                // is gone.
                db.execSQL("CREATE TABLE connections_temp ("
                        + Connections.ID + " INTEGER primary key autoincrement, "
                        + Connections.UID + " INTEGER, "
                        + Connections.TYPE + " INTEGER, "
                        + Connections.NAME + " TEXT, "
                        + Connections.DESCRIBE + " TEXT , "
                        + Connections.NUMBER + " TEXT , "
                        + Connections.ADDRESS + " TEXT , "
                        + Connections.ADMINISTRATOR + " TEXT , "
                        + Connections.EMAIL + " TEXT , "
                        + Connections.IS_ENABLE_MM_SERVICE + " INTEGER , "
                        + Connections.STATUS + " INTEGER , "
                        + Connections.LATEST_TIME + " TEXT );");
                db.execSQL("DROP TABLE " + new Connections().getTableName());
                db.execSQL("ALTER TABLE connections_temp RENAME TO " + new Connections().getTableName());
            case 33:
                // IF EXISTS makes this step succeed whether or not the ErrorRecord table was ever
                // created.
                db.execSQL("DROP TABLE IF EXISTS ErrorRecord");
            case 34:
                db.execSQL("DELETE FROM " + new PointTrans().getTableName());
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.TRANSNUM, "TEXT ");
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.STORENAME, "TEXT ");
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.BARCODE, "TEXT ");
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.COUPONTYPE, "TEXT ");
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.ITEMNAME, "TEXT ");
            case 35:
                db.execSQL("DELETE FROM " + new PointTrans().getTableName());
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.ICONTYPE, "TEXT ");
            case 36:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.DELETE_TYPE + " TEXT ");
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName()
                        + " ADD COLUMN " + GlucoseRecord.DELETE_REASON + " TEXT ");
            case 37:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.BATTERY, "TEXT ");
                addColumnIfAbsent(db, new MeterBattery().getTableName(), MeterBattery.METER_SN, "TEXT NULL ");
            case 38:
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.TOP, "INTEGER NULL ");
            case 39:
                addColumnIfAbsent(db, new PointTrans().getTableName(), PointTrans.DISCOUNTCOUPONSN, "TEXT NOT NULL DEFAULT \"\" ");
            case 40:
                // The text defaults of '0' give existing meter rows a value in these NOT NULL
                // columns.
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.IS_SYNCED, "TEXT NOT NULL DEFAULT '0' ");
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.TRIGGER_TIME, "TEXT NOT NULL DEFAULT '0' ");
            case 41:
                addColumnIfAbsent(db, new Meter().getTableName(), Meter.REPAIR_DATA_MODE, "TEXT NOT NULL DEFAULT '0' ");
            case 42:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.CLAIM_STATUS + " TEXT DEFAULT '0' ");
            case 43:
                db.execSQL("ALTER TABLE " + new GlucoseRecord().getTableName() +
                        " ADD COLUMN " + GlucoseRecord.FIRMWARE + " TEXT NOT NULL DEFAULT '' ");
                // The break ends the fall-through after the last migration, from version 43 to 44.
                // A newer migration needs its own case placed before this break.
                break;
            default:
                isUpgraded = false;
        }

        return isUpgraded;
    }

    /**
     * Runs a LIMIT 0 query, which returns no rows but still exposes the table's column names, so
     * getColumnIndex gives -1 exactly when the column is missing. The type text is appended to the
     * ALTER statement verbatim, so it may carry constraints and defaults, for example TEXT NOT
     * NULL DEFAULT '0'.
     */
    private void addColumnIfAbsent(SQLiteDatabase db, String table, String column, String type) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        int idx = cursor.getColumnIndex(column);
        cursor.close();
        if (idx < 0) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
        }
    }

    /**
     * Walks every glucose row by position, reading the id and sync flag of each row. The
     * try-with-resources closes the cursor on every path, including the early return taken when
     * the table has no rows.
     */
    private void copyNoteFromRecord(SQLiteDatabase db) {
        GlucoseRecord glucoseRecord = new GlucoseRecord();
        String SQL_SELECT = "SELECT * FROM " + glucoseRecord.getTableName();
        try (Cursor cursor = db.rawQuery(SQL_SELECT, null)) {
            if (cursor.getCount() == 0) return;
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            int id, isSync;
            // Runs once per row, and moveToNext comes after the reads so that each iteration reads
            // the row the cursor currently sits on.
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getInt(cursor.getColumnIndex(GlucoseRecord.ID));
                isSync = cursor.getInt(cursor.getColumnIndex(GlucoseRecord.IS_SYNCED));
                cursor.moveToNext();
            }
        }
    }

    /**
     * Rebuilds the glucose table through a temporary backup. Any column not named in the fixed
     * list below is left out of the new table. Order matters: the data is copied into the backup,
     * then the original is dropped, recreated from the backup's definition, refilled, and the
     * backup is dropped last.
     */
    private void dropNoteColumn(SQLiteDatabase db) {
        GlucoseRecord glucoseRecord = new GlucoseRecord();
        String tableName = glucoseRecord.getTableName();
        // Holds the backup's table name and its column definitions, so the same text serves both
        // the temporary backup and the recreated table.
        String copy = tableName + "_backup (" + GlucoseRecord.ID + " INTEGER primary key autoincrement, "
                + GlucoseRecord.USER_ID + " INTEGER, "
                + GlucoseRecord.CREATE_DATE + " DATE, "
                + GlucoseRecord.GLUCOSE_VALUE + " INTEGER, "
                + GlucoseRecord.DISPLAY_GLUCOSE_VALUE + " INTEGER, "
                + GlucoseRecord.MEASURE_DATE_TIME + " DATE, "
                + GlucoseRecord.DISPLAY_MEASURE_DATE + " DATE, "
                + GlucoseRecord.MEASURE_DATE + " TEXT, "
                + GlucoseRecord.DISPLAY_DATE_TIME + " DATE, "
                + GlucoseRecord.MEASURE_TIME + " TEXT, "
                + GlucoseRecord.DISPLAY_MEASURE_TIME + " TEXT, "
                + GlucoseRecord.SEQUENCE_COUNT + " INTEGER, "
                + GlucoseRecord.MEASURE_MARK + " INTEGER, "
                + GlucoseRecord.DISPLAY_MEASURE_MARK + " INTEGER, "
                + GlucoseRecord.MEASURE_PERIOD + " INTEGER, "
                + GlucoseRecord.DISPLAY_MEASURE_PERIOD + " INTEGER, "
                + GlucoseRecord.IS_CS_DATA + " INTEGER, "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " INTEGER, "
                + GlucoseRecord.IS_OUT_OF_RANGE + " INTEGER, "
                + GlucoseRecord.IS_OUT_OF_AVG + " INTEGER, "
                + GlucoseRecord.DATA_TYPE + " INTEGER, "
                + GlucoseRecord.MODEL_NAME + " TEXT, "
                + GlucoseRecord.METER_SN + " TEXT, "
                + GlucoseRecord.IS_WEEKEND + " INTEGER, "
                + GlucoseRecord.LAST_MODIFY_TIME + " DATE, "
                + GlucoseRecord.IS_SYNCED + " INTEGER);";
        // The id column is left out of both the insert list and the select, so the backup's
        // autoincrement key gives each copied row a new id instead of keeping the old one.
        String col = "(" + GlucoseRecord.USER_ID + "," + GlucoseRecord.CREATE_DATE + "," + GlucoseRecord.GLUCOSE_VALUE + ","
                + GlucoseRecord.DISPLAY_GLUCOSE_VALUE + "," + GlucoseRecord.MEASURE_DATE_TIME + "," + GlucoseRecord.DISPLAY_MEASURE_DATE + ","
                + GlucoseRecord.MEASURE_DATE + "," + GlucoseRecord.DISPLAY_DATE_TIME + "," + GlucoseRecord.MEASURE_TIME + ","
                + GlucoseRecord.DISPLAY_MEASURE_TIME + "," + GlucoseRecord.SEQUENCE_COUNT + "," + GlucoseRecord.MEASURE_MARK + ","
                + GlucoseRecord.DISPLAY_MEASURE_MARK + "," + GlucoseRecord.MEASURE_PERIOD + "," + GlucoseRecord.DISPLAY_MEASURE_PERIOD + ","
                + GlucoseRecord.IS_CS_DATA + "," + GlucoseRecord.IS_OUT_OF_TEMPERATURE + "," + GlucoseRecord.IS_OUT_OF_RANGE + ","
                + GlucoseRecord.IS_OUT_OF_AVG + "," + GlucoseRecord.DATA_TYPE + "," + GlucoseRecord.MODEL_NAME + ","
                + GlucoseRecord.METER_SN + "," + GlucoseRecord.IS_WEEKEND + "," + GlucoseRecord.LAST_MODIFY_TIME + ","
                + GlucoseRecord.IS_SYNCED + ") ";
        String select = "SELECT " + GlucoseRecord.USER_ID + "," + GlucoseRecord.CREATE_DATE + "," + GlucoseRecord.GLUCOSE_VALUE + ","
                + GlucoseRecord.DISPLAY_GLUCOSE_VALUE + "," + GlucoseRecord.MEASURE_DATE_TIME + "," + GlucoseRecord.DISPLAY_MEASURE_DATE + ","
                + GlucoseRecord.MEASURE_DATE + "," + GlucoseRecord.DISPLAY_DATE_TIME + "," + GlucoseRecord.MEASURE_TIME + ","
                + GlucoseRecord.DISPLAY_MEASURE_TIME + "," + GlucoseRecord.SEQUENCE_COUNT + "," + GlucoseRecord.MEASURE_MARK + ","
                + GlucoseRecord.DISPLAY_MEASURE_MARK + "," + GlucoseRecord.MEASURE_PERIOD + "," + GlucoseRecord.DISPLAY_MEASURE_PERIOD + ","
                + GlucoseRecord.IS_CS_DATA + "," + GlucoseRecord.IS_OUT_OF_TEMPERATURE + "," + GlucoseRecord.IS_OUT_OF_RANGE + ","
                + GlucoseRecord.IS_OUT_OF_AVG + "," + GlucoseRecord.DATA_TYPE + "," + GlucoseRecord.MODEL_NAME + ","
                + GlucoseRecord.METER_SN + "," + GlucoseRecord.IS_WEEKEND + "," + GlucoseRecord.LAST_MODIFY_TIME + ","
                + GlucoseRecord.IS_SYNCED + " FROM " + tableName + ";";

        // TEMPORARY places the backup outside the main schema, and it disappears when the
        // connection closes if it is not dropped earlier.
        db.execSQL("CREATE TEMPORARY TABLE " + copy);

        // Column names in the insert list and the select line up one for one, so each value lands
        // in the column of the same name.
        db.execSQL("INSERT INTO " + tableName + "_backup " + col + select);

        db.execSQL("DROP TABLE " + tableName);

        // The table is recreated with exactly the columns of the backup, in the same order, because
        // the copy back below uses SELECT * by position.
        db.execSQL("CREATE TABLE " + tableName + " " + copy.substring(copy.indexOf("(")));

        // Because the two tables now share one definition, copying with SELECT * keeps every
        // value, including the ids assigned in the backup.
        db.execSQL("INSERT INTO " + glucoseRecord.getTableName() + " SELECT * FROM " + tableName + "_backup;");

        db.execSQL("DROP TABLE " + tableName + "_backup;");
    }
}
