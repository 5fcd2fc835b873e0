/*
 * Reads and writes rows of the glucose record table in an SQLCipher database and maps them to and
 * from GlucoseRecordEntity. A save first looks up an existing row through KeyDAO. It then either
 * inserts a full row or updates the mutable columns, and an update is written only when
 * isNewerData judges the incoming entity newer than the stored one. Insert, and update when it
 * writes, clear the EntriesAlgorithm section cache. Most readers build a WHERE clause from flag
 * columns and either return an open Cursor for the caller to close, or copy the rows into entities
 * and close the cursor themselves. Soft deletion marks the row and removes its notes, comments,
 * note info and photos.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.gp920beta.utilities.RisesHighCalculator;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class GlucoseRecordDAO {

    private static final String TAG = "GlucoseRecordDAO";
    /**
     * Writable handle taken once from the DatabaseHelper singleton and shared by every query and
     * write in this class.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Table helper that runs the generic query, insert, update and delete calls; its getTableName
     * also feeds the direct db.query calls in queryWithArgs and getRecordBySectionOfMonth.
     */
    private GlucoseRecord glucoseRecord;
    /**
     * Source of user settings read at call time: the minimum value filter, the 24-hour display
     * flag and the glycemic unit.
     */
    private ConfigurationService configurationService;
    /**
     * Shared EntriesAlgorithm instance whose section list is cleared on insert and on a real
     * update, so anything built from it is rebuilt after the table changes.
     */
    private EntriesAlgorithm entriesAlgorithm;
    /**
     * Photo data source used by deleteDatabaseDataAndLocalPhoto when a record is soft-deleted.
     */
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    /**
     * Collects every collaborator up front, so later calls reuse the same database handle and
     * services.
     */
    public GlucoseRecordDAO(Context context) {
        this.context = context;
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        glucoseRecord = new GlucoseRecord();
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        entriesAlgorithm = EntriesAlgorithm.getInstance();
        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
    }

    /**
     * Returns the cursor already moved to its first row. When no row has this id, moveToFirst
     * leaves it without a current row, so the caller should check getCount before reading, and
     * must close it.
     */
    public Cursor getRecordById(int id) {
        String where = GlucoseRecord.ID + " = '" + id + "'";
        Cursor cursor = glucoseRecord.query(db, null, where);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Thin pass-throughs to the table helper; the returned cursors stay open for the caller to
     * close.
     */
    public Cursor query(String[] columns, String where) {
        return glucoseRecord.query(db, columns, where);
    }

    public Cursor query(String[] columns, String where, String groupBy, String orderBy, String limit) {
        return glucoseRecord.query(db, columns, where, groupBy, orderBy, limit);
    }

    /**
     * Parameterised variant: each "?" in where is bound from whereArgs in order, and null columns
     * selects every column. Used for the meter serial lookups.
     */
    private Cursor queryWithArgs(String where, String[] whereArgs, String orderBy) {
        return db.query(glucoseRecord.getTableName(), null, where, whereArgs, null, null, orderBy, null);
    }

    /**
     * Routes an entity to insert or update. An entity with an id goes straight to update.
     * Otherwise the id is resolved through isRecordHadExist, where 0 means no stored match. A
     * record without a meter serial is only reported, never written, and the resolved id is
     * returned. With DATA_TYPE 0, an already stored record is left untouched and its id returned.
     * Remaining cases insert when the id is still 0 and update otherwise. Update returns 0 when
     * the stored row is as new or newer.
     */
    public long saveRecordToDatabase(GlucoseRecordEntity GRE) {
        int keyValue;
        if (GRE.getId() != 0) {
            return update(GRE);
        } else {
            keyValue = isRecordHadExist(GRE);
            GRE.setId(keyValue);
            // This check comes after setId, so the entity carries the matched id even though
            // nothing is written.
            if (GRE.getMeterSn() == null) {
                sentWarningToSlack(GRE);
                return keyValue;
            }
        }
        // Example: a DATA_TYPE 0 record that the key lookup matches to id 42 returns 42 without
        // calling update, so its stored columns are kept even if the incoming values differ.
        if (GRE.getDataType() == 0 && keyValue != 0)
            return keyValue;
        // With a non-zero id from the key lookup this falls through to update, which still applies
        // the newer-data test.
        if (GRE.getId() == 0 && (GRE.getId() == 0 || GRE.getDataType() != 3))
            return insert(GRE);
        else
            return update(GRE);
    }

    /**
     * Logs the missing meter serial locally every time, and posts the same text through SlackTools
     * only when NetworkUtil reports connectivity.
     */
    private void sentWarningToSlack(GlucoseRecordEntity GRE) {
        final String TAG = "GlucoseRecordDAO";
        String msg = "glucose ruid: " + GRE.getRuid() + " meterSn = null";
        Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, msg);

        if (!NetworkUtil.getConnectivityEnable(context))
            return;

        SlackTools.getInstance().sendAppMessageFromSlack(TAG, msg);
    }

    /**
     * Same insert-or-update routing as saveRecordToDatabase, but without the meter serial check or
     * the DATA_TYPE 0 short-circuit. A matched record is therefore always offered to update and is
     * rewritten when isNewerData agrees.
     */
    public long saveRecordToDatabaseFromJson(GlucoseRecordEntity GRE) {
        if (GRE.getId() != 0)
            return update(GRE);
        GRE.setId(isRecordHadExist(GRE));
        if (GRE.getId() == 0)
            return insert(GRE);
        return update(GRE);
    }

    /**
     * Writes the mutable columns straight away whenever isUnsentCommentChange reports a change. It
     * skips isNewerData and the EntriesAlgorithm cache clear that update performs. Unlike update,
     * it leaves UTC, TIMEZONE and CARBOHYDRATES_TAG unchanged. isUnsentCommentChange must run
     * first, because it may replace a null unsent comment with an empty one before the values are
     * copied.
     */
    public void saveUnsentCommentToDatabase(GlucoseRecordEntity GRE) {
        if (isUnsentCommentChange(GRE)) {
            ContentValues cv = new ContentValues();
            cv.put(GlucoseRecord.DISPLAY_GLUCOSE_VALUE, GRE.getDisplayGlucoseValue());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_PERIOD, GRE.getDisplayMeasurePeriod());
            cv.put(GlucoseRecord.IS_CS_DATA, GRE.getIsCsData());
            cv.put(GlucoseRecord.IS_OUT_OF_TEMPERATURE, GRE.getIsOutOfTemperature());
            cv.put(GlucoseRecord.IS_OUT_OF_RANGE, GRE.getIsOutOfRange());
            cv.put(GlucoseRecord.IS_OUT_OF_AVG, GRE.getIsOutOfAvg());
            cv.put(GlucoseRecord.IS_WEEKEND, GRE.getIsWeekend());
            cv.put(GlucoseRecord.DISPLAY_DATE_TIME, GRE.getDisplayMeasureDatetime());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_DATE, GRE.getDisplayMeasureDate());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_TIME, GRE.getDisplayMeasureTime());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_MARK, GRE.getDisplayMeasureMark());
            cv.put(GlucoseRecord.LAST_MODIFY_TIME, GRE.getLastModifyTime());
            cv.put(GlucoseRecord.USER_ID, GRE.getUserId());
            cv.put(GlucoseRecord.IS_SYNCED, GRE.getIsSynced());
            cv.put(GlucoseRecord.IS_OUT_OF_MAXIMUM, GRE.getIsOutOfMaximum());
            cv.put(GlucoseRecord.IS_OUT_OF_MINIMUM, GRE.getIsOutOfMinimum());
            cv.put(GlucoseRecord.RUID, GRE.getRuid());
            cv.put(GlucoseRecord.IS_DELETE, GRE.getIsDelete());
            cv.put(GlucoseRecord.ERROR_CODE, GRE.getErrorCode());
            cv.put(GlucoseRecord.NOTE_TAG, GRE.getNote());
            cv.put(GlucoseRecord.PHOTO_TAG, GRE.getPhoto());
            cv.put(GlucoseRecord.COMMENT_UNREAD_COUNT, GRE.getComment());
            cv.put(GlucoseRecord.MEDICINE_TAG, GRE.getMedicine());
            cv.put(GlucoseRecord.INSULIN_TAG, GRE.getInsulin());
            cv.put(GlucoseRecord.SPORT_TAG, GRE.getSport());
            cv.put(GlucoseRecord.UNSENT_COMMENT, GRE.getUnsentComment());
            cv.put(GlucoseRecord.HI, GRE.getHi());
            cv.put(GlucoseRecord.LO, GRE.getLo());
            cv.put(GlucoseRecord.VESTING_DAY, GRE.getVestingDay());
            cv.put(GlucoseRecord.DELETE_TYPE, GRE.getDeleteType());
            cv.put(GlucoseRecord.DELETE_REASON, GRE.getDeleteReason());
            cv.put(GlucoseRecord.CLAIM_STATUS, GRE.getClaimStatus());

            // Matches the single row by its primary id; the entity's id must already be set.
            String where = GlucoseRecord.ID + " ='" + GRE.getId() + "'";
            glucoseRecord.update(db, cv, where, null);
        }
    }

    /**
     * Selects one third of a month. yearAndMonth is the yyyyMM prefix and day picks the slice:
     * "10" gives days 01 to 10, "20" gives 11 to 20. Any other value is taken as the last day, so
     * "31" gives 21 to 31. Rows are non-deleted and ordered oldest first.
     */
    public Cursor getRecordBySectionOfMonth(String yearAndMonth, String day) {
        String startDate;
        String endDate;
        switch (day) {
            case "10":
                startDate = yearAndMonth + "01";
                endDate = yearAndMonth + "10";
                break;
            case "20":
                startDate = yearAndMonth + "11";
                endDate = yearAndMonth + "20";
                break;
            default:
                startDate = yearAndMonth + "21";
                endDate = yearAndMonth + day;
                break;
        }
        // The bounds are unquoted, so MEASURE_DATE is compared numerically, and BETWEEN includes
        // both ends, e.g. yyyyMM11 through yyyyMM20.
        String
                where = GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.MEASURE_DATE + " BETWEEN " + startDate + " AND " + endDate;

        String orderBy = GlucoseRecord.MEASURE_DATE_TIME + " ASC";

        return db.query(glucoseRecord.getTableName(), null, where, null, null, null, orderBy, null);
    }

    /**
     * Delegates to KeyDAO's static key check. Callers treat a return of 0 as no stored record and
     * any other value as that record's id. A new KeyDAO is made on each call.
     */
    public int isRecordHadExist(GlucoseRecordEntity record) {
        KeyDAO keyDAO = new KeyDAO(context);
        return keyDAO.checkStaticKeyExistByGREntity(record);
    }

    /**
     * Base entries filter shared with the readers that follow: IS_CS_DATA and
     * IS_OUT_OF_TEMPERATURE both 0, ERROR_CODE 0, not deleted, and DATA_TYPE other than 8. Newest
     * UTC first, no limit.
     */
    public Cursor getEntriesData() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * Adds an exact DISPLAY_MEASURE_DATE match and an inclusive UTC upper bound, so readings
     * stamped after utcNowString on that day are left out.
     */
    public Cursor getEntriesDataByDate(String dateString, String utcNowString) {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.DISPLAY_MEASURE_DATE + " = '" + dateString + "' AND "
                + GlucoseRecord.UTC + " <= " + utcNowString;
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * Page reader: at most the 30 newest rows strictly older than utc. Passing the UTC of the
     * oldest row from one page returns the next older page without repeating that row, since the
     * bound is exclusive.
     */
    public Cursor getEntriesDataByUtcTimeHaveLimit(String utc) {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.UTC + " < " + utc;
        String orderBy = GlucoseRecord.UTC + " DESC";

        // The limit travels as text and becomes the LIMIT clause.
        return query(null, where, null, orderBy, "30");
    }

    /**
     * Same flags as the entries filter, but selects ERROR_CODE 2 instead of 0, with DATA_TYPE
     * other than 8; the next method is the DATA_TYPE 8 counterpart.
     */
    public Cursor getAllDeviantGlucoseEntriesData() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 2 ";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    public Cursor getAllDeviantKetonesEntriesData() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " = 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 2 ";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * DATA_TYPE 8 rows with ERROR_CODE 0, newest first; the mirror of getEntriesData for that data
     * type.
     */
    public Cursor getAllKetonesDataTime() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " = 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 ";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * ERROR_CODE 6 rows split by DATA_TYPE: this one excludes 8 and the next one selects only 8.
     */
    public Cursor getAllNotBelongUserGlucoseEntriesData() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 6 ";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    public Cursor getAllNotBelongUserKetonesEntriesData() {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " = 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 6 ";
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * ERROR_CODE 6 rows of any DATA_TYPE with CLAIM_STATUS 0, copied into entities oldest UTC
     * first. Try-with-resources closes the cursor, and an empty result gives an empty list.
     */
    public ArrayList<GlucoseRecordEntity> getAllNotBelongUserEntriesAndUndefinedClaimData() {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 6 AND "
                + GlucoseRecord.CLAIM_STATUS + " = 0 ";
        String orderBy = GlucoseRecord.UTC + " ASC";

        try (Cursor cursor = query(null, where, null, orderBy, null)){
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Same selection as the method above, but with CLAIM_STATUS 1.
     */
    public ArrayList<GlucoseRecordEntity> getAllClaimGlucoseWithErrorCodeNotBelongUser() {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 6 AND "
                + GlucoseRecord.CLAIM_STATUS + " = 1 ";
        String orderBy = GlucoseRecord.UTC + " ASC";

        try (Cursor cursor = query(null, where, null, orderBy, null)) {
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    /**
     * Narrows the CLAIM_STATUS 0, ERROR_CODE 6 set to one meter serial, bound as a parameter.
     * String.valueOf turns a null serial into the text "null", which is then matched literally.
     */
    public ArrayList<GlucoseRecordEntity> getClaimGlucoseStatusUndefinedWithErrorCodeByMeterSn(String meterSn) {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        String where = GlucoseRecord.METER_SN + " = ? AND " +
                GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 6 AND "
                + GlucoseRecord.CLAIM_STATUS + " = 0 ";
        String orderBy = GlucoseRecord.UTC + " ASC";

        try (Cursor cursor = queryWithArgs(where, new String[]{String.valueOf(meterSn)}, orderBy)) {
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    /**
     * Entries older than utc, capped at the 30 newest. They are further limited to
     * DISPLAY_MEASURE_DATE values that sort after daysAgoUtc as text, so daysAgoUtc must use the
     * same date format as that column.
     */
    public Cursor getEntriesByUtcAndDaysHaveLimit(String utc, String daysAgoUtc) {
        String where = GlucoseRecord.DISPLAY_MEASURE_DATE + " > '" + daysAgoUtc + "' AND "
                + GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.UTC + " < " + utc;
        String orderBy = GlucoseRecord.UTC + " DESC";

        return query(null, where, null, orderBy, "30");
    }

    /**
     * Counterpart on the newer side: same date floor, UTC at or after utc, and no row limit.
     * Together with the method above it splits the window at utc without overlap.
     */
    public Cursor getEntriesByUtcAndDaysBefore(String utc, String daysAgoUtc) {
        String where = GlucoseRecord.DISPLAY_MEASURE_DATE + " > '" + daysAgoUtc + "' AND "
                + GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.UTC + " >= " + utc;
        String orderBy = GlucoseRecord.UTC + " DESC";

        return query(null, where, null, orderBy, null);
    }

    /**
     * All entries at or after utc, with no date floor, newest first.
     */
    public Cursor getEntriesDataByUtcTimeBefore(String utc) {
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.UTC + " >= " + utc;
        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * Readings eligible for pairing. DISPLAY_GLUCOSE_VALUE must lie from the configured minimum
     * (falling back to the locale default resource) up to 600, both ends inclusive.
     * DISPLAY_MEASURE_PERIOD must be 1 to 3, with no HI or LO flag, not out of range, plus the
     * base entries flags. Integer.valueOf throws if the stored setting is not a whole number.
     * Example: with a minimum of 20, values 20 and 600 pass, while 19 and 601 do not.
     */
    public Cursor getPairsData() {
        Integer minValueAfterFilter = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_min_value_by_locale), context.getString(R.string.min_value_by_locale_10)));
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_RANGE + " = 0 AND "
                + GlucoseRecord.DISPLAY_GLUCOSE_VALUE + " >= " + minValueAfterFilter + " AND "
                + GlucoseRecord.HI + " = 0 AND "
                + GlucoseRecord.LO + " = 0 AND "
                + GlucoseRecord.DISPLAY_GLUCOSE_VALUE + " <= " + "600 " + " AND "
                + GlucoseRecord.DISPLAY_MEASURE_PERIOD + " >= 1 AND " + GlucoseRecord.DISPLAY_MEASURE_PERIOD + " <= 3 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0";

        String orderBy = GlucoseRecord.UTC + " DESC";
        return query(null, where, null, orderBy, null);
    }

    /**
     * Drains and then closes the cursor it is given, such as the one from getPairsData, so the
     * caller must not reuse that cursor afterwards.
     */
    public ArrayList<GlucoseRecordEntity> getPairsRecord(Cursor pairsRecord) {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        if (pairsRecord.moveToFirst()) {
            do {
                GlucoseRecordEntity GRE = new GlucoseRecordEntity(pairsRecord);
                list.add(GRE);
            } while (pairsRecord.moveToNext());
        }
        pairsRecord.close();
        return list;
    }

    /**
     * Writes every column, including the measured values, meter identity and meal limits that
     * update never touches. Returns whatever glucoseRecord.insert reports for the new row.
     */
    private long insert(GlucoseRecordEntity GRE) {
        ContentValues cv = new ContentValues();
        cv.put(GlucoseRecord.USER_ID, GRE.getUserId());
        cv.put(GlucoseRecord.CREATE_DATE, GRE.getCreateDate());
        cv.put(GlucoseRecord.UTC, GRE.getUtcTime());
        cv.put(GlucoseRecord.TIMEZONE, GRE.getTimezone());
        cv.put(GlucoseRecord.GLUCOSE_VALUE, GRE.getGlucoseValue());
        cv.put(GlucoseRecord.DISPLAY_GLUCOSE_VALUE, GRE.getDisplayGlucoseValue());
        cv.put(GlucoseRecord.MEASURE_DATE_TIME, GRE.getMeasureDatetime());
        cv.put(GlucoseRecord.DISPLAY_DATE_TIME, GRE.getDisplayMeasureDatetime());
        cv.put(GlucoseRecord.MEASURE_DATE, GRE.getMeasureDate());
        cv.put(GlucoseRecord.DISPLAY_MEASURE_DATE, GRE.getDisplayMeasureDate());
        cv.put(GlucoseRecord.MEASURE_TIME, GRE.getMeasureTime());
        cv.put(GlucoseRecord.DISPLAY_MEASURE_TIME, GRE.getDisplayMeasureTime());
        cv.put(GlucoseRecord.SEQUENCE_COUNT, GRE.getSequenceCount());
        cv.put(GlucoseRecord.MEASURE_MARK, GRE.getMeasureMark());
        cv.put(GlucoseRecord.DISPLAY_MEASURE_MARK, GRE.getDisplayMeasureMark());
        cv.put(GlucoseRecord.MEASURE_PERIOD, GRE.getMeasurePeriod());
        cv.put(GlucoseRecord.DISPLAY_MEASURE_PERIOD, GRE.getDisplayMeasurePeriod());
        cv.put(GlucoseRecord.IS_CS_DATA, GRE.getIsCsData());
        cv.put(GlucoseRecord.IS_OUT_OF_TEMPERATURE, GRE.getIsOutOfTemperature());
        cv.put(GlucoseRecord.IS_OUT_OF_RANGE, GRE.getIsOutOfRange());
        cv.put(GlucoseRecord.IS_OUT_OF_AVG, GRE.getIsOutOfAvg());
        cv.put(GlucoseRecord.DATA_TYPE, GRE.getDataType());
        cv.put(GlucoseRecord.MODEL_NAME, GRE.getModelName());
        cv.put(GlucoseRecord.FIRMWARE, GRE.getFirmware());
        cv.put(GlucoseRecord.METER_SN, GRE.getMeterSn());
        cv.put(GlucoseRecord.IS_WEEKEND, GRE.getIsWeekend());
        cv.put(GlucoseRecord.LAST_MODIFY_TIME, GRE.getLastModifyTime());
        cv.put(GlucoseRecord.IS_SYNCED, GRE.getIsSynced());
        cv.put(GlucoseRecord.GPS_LAT, GRE.getGpsLat());
        cv.put(GlucoseRecord.GPS_LNG, GRE.getGpsLng());
        cv.put(GlucoseRecord.BEFORE_MEAL_MAXIMUM, GRE.getBeforeMealMaximum());
        cv.put(GlucoseRecord.BEFORE_MEAL_MINIMUM, GRE.getBeforeMealMinimum());
        cv.put(GlucoseRecord.AFTER_MEAL_MAXIMUM, GRE.getAfterMealMaximum());
        cv.put(GlucoseRecord.AFTER_MEAL_MINIMUM, GRE.getAfterMealMinimum());
        cv.put(GlucoseRecord.BEDTIME_MAXIMUM, GRE.getBedtimeMaximum());
        cv.put(GlucoseRecord.BEDTIME_MINIMUM, GRE.getBedtimeMinimum());
        cv.put(GlucoseRecord.IS_OUT_OF_MAXIMUM, GRE.getIsOutOfMaximum());
        cv.put(GlucoseRecord.IS_OUT_OF_MINIMUM, GRE.getIsOutOfMinimum());
        cv.put(GlucoseRecord.RUID, GRE.getRuid());
        cv.put(GlucoseRecord.IS_DELETE, GRE.getIsDelete());
        cv.put(GlucoseRecord.ERROR_CODE, GRE.getErrorCode());
        cv.put(GlucoseRecord.NOTE_TAG, GRE.getNote());
        cv.put(GlucoseRecord.PHOTO_TAG, GRE.getPhoto());
        cv.put(GlucoseRecord.COMMENT_UNREAD_COUNT, GRE.getComment());
        cv.put(GlucoseRecord.MEDICINE_TAG, GRE.getMedicine());
        cv.put(GlucoseRecord.INSULIN_TAG, GRE.getInsulin());
        cv.put(GlucoseRecord.SPORT_TAG, GRE.getSport());
        cv.put(GlucoseRecord.UNSENT_COMMENT, GRE.getUnsentComment());
        cv.put(GlucoseRecord.CARBOHYDRATES_TAG, GRE.getCarbohydrates());
        cv.put(GlucoseRecord.HI, GRE.getHi());
        cv.put(GlucoseRecord.LO, GRE.getLo());
        cv.put(GlucoseRecord.VESTING_DAY, GRE.getVestingDay());
        cv.put(GlucoseRecord.DELETE_TYPE, GRE.getDeleteType());
        cv.put(GlucoseRecord.DELETE_REASON, GRE.getDeleteReason());
        cv.put(GlucoseRecord.CLAIM_STATUS, GRE.getClaimStatus());

        // Cleared ahead of the write, whatever the insert's outcome.
        entriesAlgorithm.cleanSectionsList();

        return glucoseRecord.insert(db, null, cv);
    }

    /**
     * Rewrites only the display, flag, tag, sync, UTC and time-zone columns of the row with GRE's
     * id. GLUCOSE_VALUE, the raw measure date and time, the meter columns and the meal-limit
     * columns stay as first inserted. Nothing is written unless isNewerData agrees.
     */
    private int update(GlucoseRecordEntity GRE) {
        boolean isNewerData = this.isNewerData(GRE);
        if (isNewerData) {
            ContentValues cv = new ContentValues();
            cv.put(GlucoseRecord.UTC, GRE.getUtcTime());
            cv.put(GlucoseRecord.TIMEZONE, GRE.getTimezone());
            cv.put(GlucoseRecord.DISPLAY_GLUCOSE_VALUE, GRE.getDisplayGlucoseValue());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_PERIOD, GRE.getDisplayMeasurePeriod());
            cv.put(GlucoseRecord.IS_CS_DATA, GRE.getIsCsData());
            cv.put(GlucoseRecord.IS_OUT_OF_TEMPERATURE, GRE.getIsOutOfTemperature());
            cv.put(GlucoseRecord.IS_OUT_OF_RANGE, GRE.getIsOutOfRange());
            cv.put(GlucoseRecord.IS_OUT_OF_AVG, GRE.getIsOutOfAvg());
            cv.put(GlucoseRecord.IS_WEEKEND, GRE.getIsWeekend());
            cv.put(GlucoseRecord.DISPLAY_DATE_TIME, GRE.getDisplayMeasureDatetime());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_DATE, GRE.getDisplayMeasureDate());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_TIME, GRE.getDisplayMeasureTime());
            cv.put(GlucoseRecord.DISPLAY_MEASURE_MARK, GRE.getDisplayMeasureMark());
            cv.put(GlucoseRecord.LAST_MODIFY_TIME, GRE.getLastModifyTime());
            cv.put(GlucoseRecord.USER_ID, GRE.getUserId());
            cv.put(GlucoseRecord.IS_SYNCED, GRE.getIsSynced());
            cv.put(GlucoseRecord.IS_OUT_OF_MAXIMUM, GRE.getIsOutOfMaximum());
            cv.put(GlucoseRecord.IS_OUT_OF_MINIMUM, GRE.getIsOutOfMinimum());
            cv.put(GlucoseRecord.RUID, GRE.getRuid());
            cv.put(GlucoseRecord.IS_DELETE, GRE.getIsDelete());
            cv.put(GlucoseRecord.ERROR_CODE, GRE.getErrorCode());
            cv.put(GlucoseRecord.NOTE_TAG, GRE.getNote());
            cv.put(GlucoseRecord.PHOTO_TAG, GRE.getPhoto());
            cv.put(GlucoseRecord.COMMENT_UNREAD_COUNT, GRE.getComment());
            cv.put(GlucoseRecord.MEDICINE_TAG, GRE.getMedicine());
            cv.put(GlucoseRecord.INSULIN_TAG, GRE.getInsulin());
            cv.put(GlucoseRecord.SPORT_TAG, GRE.getSport());
            cv.put(GlucoseRecord.UNSENT_COMMENT, GRE.getUnsentComment());
            cv.put(GlucoseRecord.CARBOHYDRATES_TAG, GRE.getCarbohydrates());
            cv.put(GlucoseRecord.HI, GRE.getHi());
            cv.put(GlucoseRecord.LO, GRE.getLo());
            cv.put(GlucoseRecord.VESTING_DAY, GRE.getVestingDay());
            cv.put(GlucoseRecord.DELETE_TYPE, GRE.getDeleteType());
            cv.put(GlucoseRecord.DELETE_REASON, GRE.getDeleteReason());
            cv.put(GlucoseRecord.CLAIM_STATUS, GRE.getClaimStatus());

            String where = GlucoseRecord.ID + " ='" + GRE.getId() + "'";
            // The cache is cleared once the data is judged newer, before the write itself.
            entriesAlgorithm.cleanSectionsList();

            // The helper's result is compared with 1. Any other affected-row count falls through
            // to the final return, so 0 covers both a refusal by isNewerData and an update that
            // did not touch exactly one row.
            if (glucoseRecord.update(db, cv, where, null) == 1)
                return GRE.getId();
        }

        return 0;
    }

    // Returns true if the entity is newer than the stored record, otherwise false.
    private boolean isNewerData(GlucoseRecordEntity GRE) {
        // Requires a stored row with this id and a numeric LAST_MODIFY_TIME on both sides, since
        // Long.valueOf throws otherwise. The stored row is read once, and three more fields are
        // compared when the timestamps tie.
        String where = GlucoseRecord.ID + " = ?";
        String[] whereArgs = new String[]{String.valueOf(GRE.getId())};
        try (Cursor cursor = glucoseRecord.queryBasic(db, where, whereArgs)) {
            cursor.moveToFirst();
            long lastModifyTimeFromEntity = Long.valueOf(GRE.getLastModifyTime());
            long lastModifyTimeInDB = Long.valueOf(cursor.getString(cursor.getColumnIndex(GlucoseRecord.LAST_MODIFY_TIME)));
            int syncedInDB = cursor.getInt(cursor.getColumnIndex(GlucoseRecord.IS_SYNCED));
            int syncedNow = GRE.getIsSynced();
            int typeFromDB = cursor.getInt(cursor.getColumnIndex(GlucoseRecord.DELETE_TYPE));
            KeyDAO keyDAO = new KeyDAO(context);
            // Rebuilds the value key from the incoming entity and the current profile uid, hashes
            // it with getSHA256Base64, and compares it with the key stored for this record id. A
            // mismatch means some keyed field changed.
            String keyValueFromGlucose = keyDAO.getSHA256Base64(keyDAO.generateValueKey(GRE, Profile.getInstance(context).getUid()));
            String keyValueInDb = new KeyDAO(context).getValueKeyByRecordId(GRE.getId());
            // A later entity timestamp wins outright and an earlier one loses. On a tie, the
            // entity still wins if IS_SYNCED rose (e.g. 0 stored, 1 incoming), if the value key
            // differs, or if DELETE_TYPE differs. Example: equal timestamps, stored IS_SYNCED 1,
            // incoming 0, same key and type give false.
            if (lastModifyTimeFromEntity == lastModifyTimeInDB) {
                if (syncedNow > syncedInDB) // Sync state has advanced
                    return true;
                if (!keyValueFromGlucose.equals(keyValueInDb)) // There are changes in data
                    return true;
                if (GRE.getDeleteType() != typeFromDB) // There are changes in type
                    return true;
                Log.d(TAG, "This is older data, lastModifyTimeFromEntity EQUALS lastModifyTimeInDB, id = " + GRE.getId());
                return false;
            } else if (lastModifyTimeFromEntity > lastModifyTimeInDB) {
                return true;
            } else {
                Log.d(TAG, "This is older data, lastModifyTimeFromEntity OLDER THEN lastModifyTimeInDB, id = " + GRE.getId());
                return false;
            }
        }
    }

    /**
     * Compares the incoming unsent comment with the stored one for this id. If both are null, the
     * entity's comment is set to an empty string and the result is true, so the save writes a
     * non-null value. If only the incoming one is null, it takes the stored value and reports no
     * change. A non-null incoming comment reports a change on any textual difference, including
     * against a stored null.
     */
    private boolean isUnsentCommentChange(GlucoseRecordEntity GRE) {
        String where = GlucoseRecord.ID + " ='" + GRE.getId() + "'";
        try (Cursor cursor = glucoseRecord.query(db, null, where)) {
            cursor.moveToFirst();
            String unsentComment = GRE.getUnsentComment();
            String unsentCommentInDatabase = cursor.getString(cursor.getColumnIndex(GlucoseRecord.UNSENT_COMMENT));
            if (unsentComment == null && unsentCommentInDatabase == null) {
                GRE.setUnsentComment("");
                return true;
            } else {
                if (unsentComment == null)
                    unsentComment = unsentCommentInDatabase;
                return !unsentComment.equals(unsentCommentInDatabase);
            }
        }
    }

    /**
     * Takes the newest IS_CS_DATA row for the meter (getQCData orders by UTC descending). Its
     * DISPLAY_MEASURE_DATE is reformatted from yyyyMMdd to yyyy/MM/dd. Returns an empty string
     * when the meter has no such row.
     */
    public String getNewestQCDate(String serial_meter) {
        try (Cursor newestQCData = getQCData(serial_meter)) {
            if (newestQCData.moveToFirst()) {
                String recordDate = newestQCData.getString(newestQCData.getColumnIndex(GlucoseRecord.DISPLAY_MEASURE_DATE));
                return DateFormatTools.getCustomDateFormat(recordDate, "yyyyMMdd", "yyyy/MM/dd");
            }
        }
        return "";
    }

    /**
     * Builds one map per IS_CS_DATA row of the meter, newest first. Key "date" holds the display
     * date and time, and "value" holds the value in the configured unit. The 24-hour setting is
     * read once before the loop. "1" selects HH:mm, and anything else selects a 12-hour pattern
     * that getTimeSystemStr then rewrites. An empty list means no rows.
     */
    public ArrayList<HashMap<String, String>> getQualityControlHistory(String serial_meter) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        boolean is24hViewSystem = configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.is_24_hour_view), context.getString(R.string.is_24_hour_view_default))
                .equals("1");
        try (Cursor cursor = getQCData(serial_meter)) {
            if (!cursor.moveToFirst())
                return arrayList;
            do {
                HashMap<String, String> hashMap = new HashMap<>();
                String recordDate = cursor.getString(cursor.getColumnIndex(GlucoseRecord.DISPLAY_DATE_TIME));
                // DISPLAY_DATE_TIME is expected as yyyyMMddHHmmss; the date and time parts are cut
                // from the same string and joined with " - ".
                String date = DateFormatTools.getCustomDateFormat(recordDate, "yyyyMMddHHmmss", "yyyy/MM/dd");
                String time;
                if (is24hViewSystem) {
                    time = DateFormatTools.getCustomDateFormat(recordDate, "yyyyMMddHHmmss", "HH:mm");
                } else {
                    time = DateFormatTools.getCustomDateFormat(recordDate, "yyyyMMddHHmmss", "hh:mm@a");
                    time = DateFormatTools.getTimeSystemStr(time);
                }
                date = date + " - " + time;
                hashMap.put("date", date);
                // Stored as text and passed on unchanged to getValueByUnit for unit conversion and
                // suffixing.
                String value = cursor.getString(cursor.getColumnIndex(GlucoseRecord.DISPLAY_GLUCOSE_VALUE));
                hashMap.put("value", getValueByUnit(value));
                arrayList.add(hashMap);
            } while (cursor.moveToNext());
        }
        return arrayList;
    }

    /**
     * Selects rows with IS_CS_DATA = 1 for one meter, newest UTC first, unlike the entries
     * readers, which require 0. The caller closes the cursor.
     */
    private Cursor getQCData(String serial_meter) {
        String where = GlucoseRecord.METER_SN + " = ? AND "
                + GlucoseRecord.IS_CS_DATA + " = 1";
        String oderBy = GlucoseRecord.UTC + " DESC";
        return queryWithArgs(where, new String[]{String.valueOf(serial_meter)}, oderBy);
    }

    /**
     * Reads the unit setting on every call, defaulting to mg. Example: "126" becomes "126 mg/dL"
     * in mg. In the other unit it becomes 126 / 18.0 = 7.0, formatted with one decimal in an
     * English locale as "7.0 mmol/L", so the decimal mark is a point. A non-numeric value makes
     * Float.valueOf throw.
     */
    private String getValueByUnit(String value) {
        Unit unit = Unit.Companion.getUnit(configurationService
                .getConfig(context.getString(R.string.config_section_glycemic_goal),
                        context.getString(R.string.config_name_glycemic_unit), Unit.MG.toString()));
        if (unit == Unit.MG) {
            return value + " mg/dL";
        } else {
            // mmol/L
            Float mg = Float.valueOf(value);
            double mmol = mg / 18.0;
            return String.format(Locale.ENGLISH, "%.1f", mmol) + " mmol/L";
        }
    }

    /**
     * Rows with IS_SYNCED 0, ordered by RUID and then DISPLAY_MEASURE_TIME. Soft-deleted rows are
     * not filtered out.
     */
    public List<GlucoseRecordEntity> getGlucoseRecordEntityListHaveNotSync() {
        List<GlucoseRecordEntity> list = new ArrayList<>();
        String where = GlucoseRecord.IS_SYNCED + " = 0 AND " + GlucoseRecord.METER_SN + " != ' null '";
        String orderBy = GlucoseRecord.RUID + " ASC, "
                + GlucoseRecord.DISPLAY_MEASURE_TIME + " ASC";

        // Closed automatically when the copy loop ends or throws.
        try (Cursor cursor = query(null, where, null, orderBy, null)) {
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Inclusive text range on DISPLAY_MEASURE_DATE. Uses the same value window as getPairsData,
     * but tests GLUCOSE_VALUE rather than DISPLAY_GLUCOSE_VALUE and has no period limit. There is
     * no ORDER BY, so the list follows whatever order SQLite returns.
     */
    public ArrayList<GlucoseRecordEntity> getNormalRecordByQueryDay(String dateFrom, String date) {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        Integer minValueAfterFilter = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_min_value_by_locale), context.getString(R.string.min_value_by_locale_10)));

        String where = GlucoseRecord.DISPLAY_MEASURE_DATE + " >= '" + dateFrom + "' AND " + GlucoseRecord.DISPLAY_MEASURE_DATE + " <= '" + date + "' AND "
                + GlucoseRecord.IS_CS_DATA + " = 0 and "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_RANGE + " = 0 AND "
                + GlucoseRecord.GLUCOSE_VALUE + " >= " + minValueAfterFilter + " AND "
                + GlucoseRecord.GLUCOSE_VALUE + " <= " + "600 " + " AND "
                + GlucoseRecord.HI + " = 0 AND "
                + GlucoseRecord.LO + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.IS_DELETE + " = 0";
        try (Cursor cursor = query(null, where)){
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Rows whose DISPLAY_MEASURE_DATE is after date (exclusive), newest DISPLAY_DATE_TIME first.
     * IS_CS_DATA is not part of this filter. Out-of-temperature, out-of-range, non-zero error,
     * DATA_TYPE 8 and deleted rows are excluded.
     */
    public ArrayList<GlucoseRecordEntity> getGlucoseRecordEntityByQueryDay(String date) {
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();

        String where = GlucoseRecord.DISPLAY_MEASURE_DATE + " > '" + date + "' AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_RANGE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0 AND "
                + GlucoseRecord.DATA_TYPE + " != 8 AND "
                + GlucoseRecord.IS_DELETE + " = 0";


        try (Cursor cursor = query(null, where, null, GlucoseRecord.DISPLAY_DATE_TIME + " DESC ", null)) {
            if (cursor.moveToFirst()) {
                do {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                    list.add(glucoseRecordEntity);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Soft delete: the row stays with IS_DELETE 1, so it drops out of every reader that filters
     * IS_DELETE = 0. The linked note, comment, note info and photo data are deleted through their
     * own DAOs, keyed by the same record id.
     */
    public void updateDeleteTag(int id) {
        String where = GlucoseRecord.ID + " = " + id;
        ContentValues cv = new ContentValues();
        cv.put(GlucoseRecord.IS_DELETE, 1);
        glucoseRecord.update(db, cv, where, null);

        // clean up data in other tables
        new NoteDAO(context).delete(id);
        new RecordCommentDAO(context).delete(id);
        NoteInfoDAO.getInstance(context).delete(id);
        deleteDatabaseDataAndLocalPhoto(id);
    }

    /**
     * Asks the photo source for this record's photos that are not marked deleted. In the callback,
     * each photo file is removed through ImageUtility, and then the photo rows for the record are
     * deleted. With a null or empty list nothing is deleted. The lambda returns null to satisfy
     * the callback's return type.
     */
    private void deleteDatabaseDataAndLocalPhoto(int glucoseId) {
        glucoseNotePhotoDataSource.queryPhotoNotDeleteByRecordId(glucoseId, glucoseNotePhotos -> {

            if (glucoseNotePhotos != null && glucoseNotePhotos.size() > 0) {
                for (GlucoseNotePhoto glucoseNotePhoto : glucoseNotePhotos) {
                    String photoPath = glucoseNotePhoto.getPhotoPath();
                    ImageUtility imageUtility = new ImageUtility(context);
                    imageUtility.deletePhotoFileWhenIsExit(photoPath);
                }

                glucoseNotePhotoDataSource.deleteByRecordId(glucoseId);
            }
            return null;
        });
    }

    /**
     * Newest row for a meter of any status, deleted or failed rows included. With hasTwoVersion
     * the highest RUID wins, otherwise the latest UTC. Returns null when the meter has no rows.
     */
    public GlucoseRecordEntity getNewestRecordByMeterSerial(String meterSerial, boolean hasTwoVersion) {
        String where = GlucoseRecord.METER_SN + " = ?";
        String[] whereArgs = new String[]{String.valueOf(meterSerial)};
        String orderBy = GlucoseRecord.UTC + " DESC";
        try (Cursor newestRecord = hasTwoVersion
                ? queryWithArgs(where, whereArgs, GlucoseRecord.RUID + " DESC")
                : queryWithArgs(where, whereArgs, orderBy)) {
            if (newestRecord.moveToFirst())
                return new GlucoseRecordEntity(newestRecord);
            return null;
        }
    }

    /**
     * Latest non-deleted ERROR_CODE 0 row for the entity's meter. With hasTwoVersion it instead
     * takes the highest RUID below the entity's own, e.g. for RUID 120 with 119 deleted, the row
     * with RUID 118 is returned. Returns null when none qualifies.
     */
    public GlucoseRecordEntity getNewestLegalRecordByMeterSerial(GlucoseRecordEntity glucoseRecordEntity, boolean hasTwoVersion) {
        String where = GlucoseRecord.METER_SN + " = ?"
                + " AND " + GlucoseRecord.IS_DELETE + " = 0"
                + " AND " + GlucoseRecord.ERROR_CODE + " = 0";
        String orderBy = GlucoseRecord.UTC + " DESC";

        if (hasTwoVersion) {
            where = where
                    + " AND " + GlucoseRecord.RUID + " < " + glucoseRecordEntity.getRuid();
            orderBy = GlucoseRecord.RUID + " DESC";
        }

        // The meter serial is bound as a parameter, while the RUID bound above is concatenated
        // into the clause.
        try (Cursor cursor = queryWithArgs(where, new String[]{String.valueOf(glucoseRecordEntity.getMeterSn())}, orderBy)) {
            if (cursor.moveToFirst()) {
                GlucoseRecordEntity result = new GlucoseRecordEntity(cursor);
                return result;
            }
        }
        return null;
    }

    /**
     * Counts a meter's rows with RUID from ruidLow to ruidHigh inclusive, deleted rows included.
     * For 10 to 20 with every RUID present the count is 11. The ORDER BY chosen by hasTwoVersion
     * does not affect the count.
     */
    public int getRecordCountByMeterSerialAndRuidRange(String meterSerial, int ruidLow, int ruidHigh, boolean hasTwoVersion) {
        String where = GlucoseRecord.METER_SN + " = ?"
                + " AND " + GlucoseRecord.RUID + " >= '" + ruidLow + "'"
                + " AND " + GlucoseRecord.RUID + " <= '" + ruidHigh + "'";
        String[] whereArgs = new String[]{String.valueOf(meterSerial)};
        String orderBy = GlucoseRecord.UTC + " DESC";

        try (Cursor cursor = hasTwoVersion
                ? queryWithArgs(where, whereArgs, GlucoseRecord.RUID + " DESC")
                : queryWithArgs(where, whereArgs, orderBy)) {
            if (cursor.moveToFirst())
                return cursor.getCount();
            return 0;
        }
    }

    /**
     * Highest RUID among rows matching the caller's where, or 0 when none match.
     */
    public Long getLatestRuid(String where) {
        Long latestRuid = 0l;
        try (Cursor newestRecord = query(null, where, null,
                GlucoseRecord.RUID + " DESC", null)) {
            if (newestRecord.moveToFirst()) {
                GlucoseRecordEntity record = new GlucoseRecordEntity(newestRecord);
                latestRuid = record.getRuid();
            }
            newestRecord.close();
        }
        return latestRuid;
    }

    /**
     * Hard delete of every row matching the caller's where. Unlike updateDeleteTag, it does no
     * cleanup in the note, comment or photo stores.
     */
    public void deleteGlucoseIncomplete(String where) {
        glucoseRecord.delete(db, where, null);
    }

    /**
     * True when the entity's meter already has a row with the same RUID, deleted or not.
     */
    public boolean checkRuidExist(GlucoseRecordEntity glucoseRecordEntity) {
        String where = GlucoseRecord.METER_SN + " = ?"
                + " AND " + GlucoseRecord.RUID + " = '" + glucoseRecordEntity.getRuid() + "'";
        try (Cursor result = queryWithArgs(where, new String[]{String.valueOf(glucoseRecordEntity.getMeterSn())}, null)) {
            boolean isExisted = result.moveToFirst();
            result.close();
            return isExisted;
        }
    }

    /**
     * Description: Calculate risesHigh data
     *
     * @param GRE GlucoseRecordEntity
     * @return RisesHighCalculator built from the latest mark 2 glucose value of the same date and period,
     * this record's glucose value and the ID of the latest mark 1 record
     */
    public RisesHighCalculator getRisesHigh(GlucoseRecordEntity GRE) {
        // All three values stay 0 unless GRE has DISPLAY_MEASURE_MARK 1. glucose also stays 0 when
        // that day and period hold no mark 2 row.
        int mark1Id = 0;
        int glucose = 0;
        int mark2Glucose = 0;
        if (GRE.getDisplayMeasureMark() == 1) {
            // Date and period are concatenated unquoted, so they are compared as numbers against
            // the stored columns of that day and period.
            String where = GlucoseRecord.DISPLAY_MEASURE_DATE
                    + " = " + GRE.getDisplayMeasureDate() + " AND "
                    + GlucoseRecord.DISPLAY_MEASURE_PERIOD
                    + " = " + GRE.getDisplayMeasurePeriod() + " AND "
                    + GlucoseRecord.DISPLAY_MEASURE_MARK + " = 2 AND "
                    + GlucoseRecord.IS_DELETE + " = 0 AND "
                    + GlucoseRecord.IS_CS_DATA + " = 0";
            try (Cursor rawData = query(null, where, null,
                    GlucoseRecord.DISPLAY_DATE_TIME + " ASC", null)) {
                // Ascending order plus moveToLast picks the row with the greatest
                // DISPLAY_DATE_TIME.
                if (rawData.moveToLast()) { // Latest record with mark 2
                    glucose = GRE.getDisplayGlucoseValue();
                    mark2Glucose = rawData.getInt(rawData.getColumnIndex(GlucoseRecord.DISPLAY_GLUCOSE_VALUE));
                }
            }

            // Latest mark 1 row in the same day and period. If GRE is already stored and is the
            // most recent one, its own id is returned.
            String where2 = GlucoseRecord.DISPLAY_MEASURE_DATE
                    + " = " + GRE.getDisplayMeasureDate() + " AND "
                    + GlucoseRecord.DISPLAY_MEASURE_PERIOD
                    + " = " + GRE.getDisplayMeasurePeriod() + " AND "
                    + GlucoseRecord.DISPLAY_MEASURE_MARK + " = 1 AND "
                    + GlucoseRecord.IS_DELETE + " = 0 AND "
                    + GlucoseRecord.IS_CS_DATA + " = 0";
            try (Cursor rawData2 = query(null, where2, null,
                    GlucoseRecord.DISPLAY_DATE_TIME + " ASC", null)) {
                if (rawData2.moveToLast())
                    mark1Id = rawData2.getInt(rawData2.getColumnIndex(GlucoseRecord.ID));
            }
        }

        // Argument order is mark 2 value, this value, mark 1 id; e.g. a mark 2 reading of 110 and
        // this reading of 160 give (110, 160, mark1Id).
        RisesHighCalculator result = new RisesHighCalculator(mark2Glucose, glucose, mark1Id);
        return result;
    }

    /**
     * Caller-supplied filter, newest UTC first, copied into entities; an empty list when nothing
     * matches.
     */
    public ArrayList<GlucoseRecordEntity> getGlucoseRecordEntityByWhere(String where){
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        String order = GlucoseRecord.UTC + " DESC";
        try(Cursor cursor = query(null, where, null, order, null)){
            if(cursor.moveToFirst()){
                do {
                    list.add(new GlucoseRecordEntity(cursor));
                }while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Returns null when the id is missing or the row is soft-deleted. getGlucoseRecordEntityById
     * below also returns deleted rows.
     */
    public GlucoseRecordEntity getGlucoseRecordEntityByIdNotDelete(int id){
        GlucoseRecordEntity glucoseRecordEntity = null;
        String where = GlucoseRecord.ID + " = " + id + " AND " + GlucoseRecord.IS_DELETE + " = 0";
        try (Cursor cursor = query(null, where, null, null, null)){
            if (cursor.moveToFirst()) {
                glucoseRecordEntity = new GlucoseRecordEntity(cursor);
            }
            cursor.close();
        }
        return glucoseRecordEntity;
    }

    public GlucoseRecordEntity getGlucoseRecordEntityById(int id){
        GlucoseRecordEntity glucoseRecordEntity = null;
        String where = GlucoseRecord.ID + " = " + id;
        try (Cursor cursor = query(null, where, null, null, null)){
            if (cursor.moveToFirst()) {
                glucoseRecordEntity = new GlucoseRecordEntity(cursor);
            }
            cursor.close();
        }
        return glucoseRecordEntity;
    }

    /**
     * Newest valid reading by UTC. There is no DATA_TYPE condition, so DATA_TYPE 8 rows can be
     * returned. Returns null when nothing qualifies.
     */
    public GlucoseRecordEntity getLastGlucoseRecordEntity(){
        GlucoseRecordEntity glucoseRecordEntity = null;
        String where = GlucoseRecord.IS_CS_DATA + " = 0 AND "
                + GlucoseRecord.IS_OUT_OF_TEMPERATURE + " = 0 AND "
                + GlucoseRecord.IS_DELETE + " = 0 AND "
                + GlucoseRecord.ERROR_CODE + " = 0";
        String order = GlucoseRecord.UTC + " DESC";

        try (Cursor cursor = query(null, where, null, order, null)) {
            if (cursor.moveToFirst()) {
                glucoseRecordEntity = new GlucoseRecordEntity(cursor);
            }
            cursor.close();
        }
        return glucoseRecordEntity;
    }

    /**
     * Exact text match on the raw MEASURE_DATE and MEASURE_TIME, not the display columns, with
     * deleted rows included; the list can hold more than one row.
     */
    public ArrayList<GlucoseRecordEntity> getGlucoseRecordEntityByDateTime(String date, String time){
        ArrayList<GlucoseRecordEntity> list = new ArrayList<>();
        String where = GlucoseRecord.MEASURE_DATE + " = '" + date + "' AND "
                + GlucoseRecord.MEASURE_TIME + " = '" + time + "' ";
        try(Cursor cursor = query(null, where, null, null, null)){
            if(cursor.moveToFirst()){
                do {
                    list.add(new GlucoseRecordEntity(cursor));
                }while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Earliest non-deleted row by UTC, of any error code or type. Returns null when no non-deleted
     * row exists.
     */
    public GlucoseRecordEntity getOldestGlucoseRecordEntity(){
        GlucoseRecordEntity glucoseRecordEntity = null;
        String where = GlucoseRecord.IS_DELETE + " = 0";
        String order = GlucoseRecord.UTC + " ASC";
        try (Cursor cursor = query(null, where, null, order, null)){
            if (cursor.moveToFirst()) {
                glucoseRecordEntity = new GlucoseRecordEntity(cursor);
            }
            cursor.close();
        }
        return glucoseRecordEntity;
    }
}
