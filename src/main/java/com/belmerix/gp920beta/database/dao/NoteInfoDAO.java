/*
 * Stores and reads the note entries attached to a record, keyed by reference id, in an encrypted
 * SQLite table. saveNoteInfo decides whether to insert or update. It matches an existing row of
 * the same record by option id or option type, and it stamps the modify time only when something
 * differs. Option types are not stored in this table; each row's type is looked up through
 * NoteOptionDAO.getType, so type-based reads cost one option query per row scanned.
 * generateNoteInfoKey and generateUpdateString reduce a record's notes to a hash key and to the
 * latest modify time. One shared instance holds the writable database.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.NoteInfo;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.DateFormatCalculationUtils;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NoteInfoDAO {
    private final String TAG = "NoteInfoDAO";
    private NoteInfo noteInfo;

    private SQLiteDatabase db;

    private NoteOptionDAO noteOptionDAO;

    private Context context;

    private static NoteInfoDAO mInstance = null;

    /**
     * These codes are compared with the option type returned by NoteOptionDAO.getType, which reads
     * the option table. Type 1 (medication) has no constant here.
     */
    public static final int EXERCISE_TYPE = 2;
    public static final int INSULIN_TYPE = 3;
    public static final int CARBOHYDRATES_TYPE = 4;

    private NoteInfoDAO(Context context) {
        this.context = context;
        DatabaseHelper helper = DatabaseHelper.getInstance(this.context);
        db = helper.getWritableDatabase();
        noteInfo = new NoteInfo();
        noteOptionDAO = NoteOptionDAO.getInstance(this.context);
    }

    /**
     * Only the first call builds the instance, so the context passed then is kept for good and
     * later contexts are ignored.
     */
    public static NoteInfoDAO getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NoteInfoDAO.class) {
                if (mInstance == null)
                    mInstance = new NoteInfoDAO(context);
            }
        }
        return mInstance;
    }

    /**
     * An entity with id 0 is first matched against stored rows. If a match is found, it takes that
     * row's id and gets a new modify time only when isNoteInfoChanged reports a difference. If no
     * match is found, it gets the current time only if the caller left modify time null. For
     * example, id 0, reference 7, option 12 of type 3, against a stored type-3 row with option 15:
     * isExist returns that row's id, the option ids differ, so the time is refreshed and update
     * rewrites the row to option 12.
     */
    public void saveNoteInfo(NoteInfoEntity noteInfoEntity) {
        if (noteInfoEntity == null) return;

        if (noteInfoEntity.getId() == 0 ) {
            noteInfoEntity.setId(isExist(noteInfoEntity));

            if (noteInfoEntity.getId() != 0) {
                if (isNoteInfoChanged(noteInfoEntity)) {
                    noteInfoEntity.setModify_time(DateFormatTools.getCurrentUTC());
                }
            } else {
                if (noteInfoEntity.getModify_time() == null) {
                    noteInfoEntity.setModify_time(DateFormatTools.getCurrentUTC());
                }
            }
        }


        // Nothing is written when modify time is null. This covers an unchanged match and an
        // entity that arrives with a nonzero id but no time. A new row is also skipped when option
        // id is 0.
        if (noteInfoEntity.getModify_time()!=null) {
            if (noteInfoEntity.getId() != 0)    // primary:id
                update(noteInfoEntity);
            else if (noteInfoEntity.getOption_id() != 0)
                insert(noteInfoEntity);
        }
    }

    private void insert(NoteInfoEntity noteInfoEntity) {
        noteInfo.insert(db, null, getContentValues(noteInfoEntity));
    }

    private void update(NoteInfoEntity noteInfoEntity) {
        // Only the columns from getContentValues are rewritten; the row id stays as it is.
        String where = NoteInfo.ID + " = '" + noteInfoEntity.getId()+"'";
        noteInfo.update(db, getContentValues(noteInfoEntity), where, null);
    }

    /**
     * Only the first row is checked for an exact option id match. Then every row, the first
     * included, is checked for an option type equal to the entity's own type, and the first hit
     * wins. 0 means no match, which saveNoteInfo treats as a new row.
     */
    private int isExist(NoteInfoEntity noteInfoEntity) {
        String where = NoteInfo.REFERENCE_ID + " = '" + noteInfoEntity.getReference_id() + "'";
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID)) == noteInfoEntity.getOption_id()) {
                    return cursor.getInt(cursor.getColumnIndex(NoteInfo.ID));
                }
                do {
                    if (noteOptionDAO.getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID))) == noteInfoEntity.getType()) {
                        return cursor.getInt(cursor.getColumnIndex(NoteInfo.ID));
                    }
                } while (cursor.moveToNext());
            }
            return 0;
        }
    }

    /**
     * Removes every note row of the record, whatever its type.
     */
    public void delete(int reference_id) {
        String where = NoteInfo.REFERENCE_ID + " = " + reference_id;
        noteInfo.delete(db, where, null);
    }

    /**
     * The id column is never put, so update keeps the row's id and insert leaves the id for the
     * database to assign.
     */
    private ContentValues getContentValues(NoteInfoEntity noteInfoEntity) {
        ContentValues values = new ContentValues();
        values.put(NoteInfo.OPTION_ID, noteInfoEntity.getOption_id());
        values.put(NoteInfo.IID, noteInfoEntity.getIid());
        values.put(NoteInfo.MODIFY_TIME, noteInfoEntity.getModify_time());
        values.put(NoteInfo.REFERENCE_ID, noteInfoEntity.getReference_id());
        values.put(NoteInfo.VALUE, noteInfoEntity.getValue());

        return values;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getNoteInfo(GlucoseRecordEntity record) {
        String where = NoteInfo.REFERENCE_ID + " = '" + record.getId() + "'";
        return noteInfo.query(db, null, where);
    }

    /**
     * Only the first stored row whose option type equals the type of the entity's option is
     * examined. The method returns false only when that row's value, option id and iid all equal
     * the entity's. The value check is an exact double comparison. No same-type row also counts as
     * changed.
     */
    private Boolean isNoteInfoChanged(NoteInfoEntity noteInfoEntity) {
        String where = NoteInfo.REFERENCE_ID + " = '" + noteInfoEntity.getReference_id() + "'";
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    if (noteOptionDAO.getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID))) == noteOptionDAO.getType(noteInfoEntity.getOption_id())) {
                        // if fit the type
                        if(cursor.getDouble(cursor.getColumnIndex(NoteInfo.VALUE)) == noteInfoEntity.getValue()) {
                            if (cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID)) == noteInfoEntity.getOption_id()) {
                                if (cursor.getInt(cursor.getColumnIndex(NoteInfo.IID)) == noteInfoEntity.getIid()) {
                                    return false;
                                }

                            }

                        }
                        return true;
                    }
                } while (cursor.moveToNext());
            }
        }

        return true;
    }

    /**
     * Returns the first row of insulin type built as an entity, or null when the record has none.
     */
    public NoteInfoEntity getInsulin(int reference_id) {
        String where = NoteInfo.REFERENCE_ID + " = '" + reference_id + "'";
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    if (noteOptionDAO.getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID))) == INSULIN_TYPE) {
                        return new NoteInfoEntity(cursor, INSULIN_TYPE);
                    }
                } while (cursor.moveToNext());
            }
            return null;
        }
    }

    /**
     * get value by type
     *
     * @param referenceId reference id
     * @param type 1:Medication 2:exercise 3:insulin 4:carbs
     * @return value
     */
    public double getValueByType(final int referenceId, final int type) {
        // A record with no note of the requested type yields 0, the same as a stored value of 0.
        final String where = NoteInfo.REFERENCE_ID + " = " + referenceId;
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    int option_id = cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID)),
                            key = noteOptionDAO.getType(option_id);
                    if (key == type) {
                        return cursor.getDouble(cursor.getColumnIndex(NoteInfo.VALUE));
                    }
                } while (cursor.moveToNext());
            }
            return 0;
        }
    }

    /**
     * Same scan as getInsulin, filtered on the exercise type.
     */
    public NoteInfoEntity getExercise(int reference_id) {
        String where = NoteInfo.REFERENCE_ID + " = '" + reference_id + "'";
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    if (noteOptionDAO.getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID))) == EXERCISE_TYPE) {
                        // exercise type return exercise note
                        return new NoteInfoEntity(cursor, EXERCISE_TYPE);
                    }
                } while (cursor.moveToNext());
            }
            return null;
        }
    }

    /**
     * Same scan as getInsulin, filtered on the carbohydrates type.
     */
    public NoteInfoEntity getCarbs(int reference_id) {
        String where = NoteInfo.REFERENCE_ID + " = '" + reference_id + "'";
        try (Cursor cursor = noteInfo.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                do {
                    if (noteOptionDAO.getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID))) == CARBOHYDRATES_TYPE) {
                        // cursor is carbs entity
                        return new NoteInfoEntity(cursor, CARBOHYDRATES_TYPE);
                    }
                } while (cursor.moveToNext());
            }
            return null;
        }
    }

    /**
     * The rows are kept, with their ids, and only their values are zeroed. Each also gets a new
     * modify time, which generateUpdateString will then report.
     */
    public void clearNoteInfo(GlucoseRecordEntity record) {
        String where = NoteInfo.REFERENCE_ID + " = '" + record.getId() + "'";
        ContentValues values = new ContentValues();
        values.put(NoteInfo.VALUE, 0.0);
        values.put(NoteInfo.MODIFY_TIME, DateFormatTools.getCurrentUTC());
        noteInfo.update(db, values, where, null);
    }

    /**
     * The hash input is the profile uid followed by each row's option id and value text, in the
     * order the cursor returns the rows, so the same notes in another order give another key. The
     * result is "NONE" when the record has no notes or the hash algorithm is unavailable.
     */
    public String generateNoteInfoKey(GlucoseRecordEntity record) {
        StringBuilder md5String = new StringBuilder();
        md5String.append(Profile.getInstance(context).getUid());

        try (Cursor allNote = getNoteInfo(record)) {
            if (allNote.moveToFirst()) {
                do {
                    md5String.append(allNote.getString(allNote.getColumnIndex(NoteInfo.OPTION_ID)))
                            .append(allNote.getString(allNote.getColumnIndex(NoteInfo.VALUE)));
                } while (allNote.moveToNext());
            } else
                return "NONE";
        }

        try {
            return Md5Base64.getSHA256Base64(md5String.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    /**
     * Returns the stored modify-time text of the newest row, not a reformatted date. When times
     * are equal, the earlier row is kept. The result is "NONE" when there are no notes. A stored
     * time that does not fit yyyyMMddHHmmss throws ParseException to the caller.
     */
    public String generateUpdateString(GlucoseRecordEntity record) throws ParseException {
        String latestString;

        try (Cursor allNote = getNoteInfo(record)) {
            if (allNote.moveToFirst()) {
                Date latest;

                SimpleDateFormat inputDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");

                // first string
                latestString = allNote.getString(allNote.getColumnIndex(NoteInfo.MODIFY_TIME));
                // The first row seeds the maximum; the loop then re-reads it harmlessly and
                // compares the rest.
                latest = inputDateFormat.parse(latestString);

                do {
                    String modified_time = allNote.getString(allNote.getColumnIndex(NoteInfo.MODIFY_TIME));
                    Date modify_Date = inputDateFormat.parse(modified_time);

                    if (modify_Date.getTime() > latest.getTime()) {
                        latest = modify_Date;
                        latestString = modified_time;
                    }
                } while (allNote.moveToNext());
            } else
                return "NONE";
        }
        return latestString;
    }

}
