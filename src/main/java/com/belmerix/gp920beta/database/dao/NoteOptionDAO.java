/*
 * Keeps the catalogue of note options (id, type, text, icon, unit, visibility) that note entries
 * refer to by option id. saveOptionFromJSON upserts the catalogue from a JSON array and then posts
 * an EventBus event. The read methods answer lookups by id or type: some return single values,
 * others return open cursors for the caller. NoteInfoDAO depends on getType to classify its rows.
 * One lazily created instance holds the writable database.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;

public class NoteOptionDAO {
    private final String TAG = "NoteOptionDAO";

    private NoteOption noteOption;

    private SQLiteDatabase db;

    private DatabaseHelper mDatabaseHelper;

    private Context context;
    private static NoteOptionDAO mInstance = null;

    private NoteOptionDAO(Context context) {
        this.context = context;
        mDatabaseHelper = DatabaseHelper.getInstance(this.context);
        db = mDatabaseHelper.getWritableDatabase();
        noteOption = new NoteOption();
    }

    /**
     * Only the first call builds the instance; its context is the one kept.
     */
    public static NoteOptionDAO getInstance(Context context) {
        if (mInstance == null)
            mInstance = new NoteOptionDAO(context);
        return mInstance;
    }

    public Cursor getAllNoteOptions() {
        return noteOption.query(db, null, null);
    }

    /**
     * One ContentValues is reused. Every key is overwritten on each pass, so nothing carries over
     * between options. Each element must be an object holding all six keys with values Gson can
     * convert. An option whose id already exists is updated; otherwise it is inserted.
     */
    public void saveOptionFromJSON(JsonArray option) {
        ContentValues values = new ContentValues();
        JsonObject in_object;
        for (int i = 0; i < option.size(); i++) {
            in_object = option.get(i).getAsJsonObject();
            int id = in_object.get("optionId").getAsInt();
            values.put(NoteOption.ID, id);
            values.put(NoteOption.OPTION_TYPE, in_object.get("optionType").getAsInt());
            values.put(NoteOption.OPTION_TEXT, in_object.get("optionText").getAsString());
            values.put(NoteOption.OPTION_ICON, in_object.get("optionIcon").getAsString());
            values.put(NoteOption.UNIT_ID, in_object.get("unitId").getAsInt());
            values.put(NoteOption.VISIBLE, in_object.get("visible").getAsInt());
            if (isExist(id))
                update(values, id);
            else {
                insert(values);
            }
        }

        // The event is posted once after the loop, even for an empty array, so listeners hear of
        // every save call.
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.saved_note_option");
        EventBus.getDefault().post(event);

    }

    private void insert(ContentValues values) {
        noteOption.insert(db, null, values);
    }

    private void update(ContentValues values, int id) {
        // The id is quoted, so the comparison relies on SQLite's column affinity to match the
        // integer column.
        String where = NoteOption.ID + " = '" + id + "'";
        noteOption.update(db, values, where, null);
    }

    private boolean isExist(int id) {
        String where = NoteOption.ID + " = '" + id + "'";
        try (Cursor cursor = noteOption.query(db, null, where)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * The literal type codes 1 to 4 here agree with the constants in NoteInfoDAO. Every list
     * method hands the open cursor to the caller to close.
     */
    public Cursor getExerciseList() {
        String where = NoteOption.OPTION_TYPE + " = '2'";
        return noteOption.query(db, null, where);
    }

    public Cursor getInsulinList() {
        String where = NoteOption.OPTION_TYPE + " = '3'";
        return noteOption.query(db, null, where);
    }

    public Cursor getMedicationList() {
        String where = NoteOption.OPTION_TYPE + " = '1'";
        return noteOption.query(db, null, where);
    }

    public Cursor getCarbsList() {
        String where = NoteOption.OPTION_TYPE + " = '4'";
        return noteOption.query(db, null, where);
    }

    /**
     * An unknown option id yields 0, which equals none of the type codes 1 to 4.
     */
    public int getType(int id) {
        String where = NoteOption.ID + " = '" + id + "'";
        try (Cursor cursor = noteOption.query(db, null, where)) {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(NoteOption.OPTION_TYPE));
            }
            return 0;
        }
    }

    /**
     * Unlike the string-built filters above, this passes the id as a bound argument.
     */
    public Cursor getOption(int id) {
        String selection = NoteOption.ID + " = ?";
        String[] selection_arg = {String.valueOf(id)};

        return noteOption.queryBasic(db, selection, selection_arg);
    }

    /**
     * A missing option yields unit id 0.
     */
    public int getUnitId(int option_id) {
        String selection = NoteOption.ID + " = ?";
        String[] selection_arg = {String.valueOf(option_id)};
        try (Cursor cursor = noteOption.queryBasic(db, selection, selection_arg)) {
            if (cursor.moveToFirst())
                return cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
            return 0;
        }
    }

    public Cursor getOptionByType(int type) {
        String selection = NoteOption.OPTION_TYPE + " = ?";
        String[] selection_arg = {String.valueOf(type)};

        return noteOption.queryBasic(db, selection, selection_arg);
    }

    /**
     * Appends each option's id, text and visible flag, in cursor order, to the caller's builder.
     * The cursor is closed only after rows were read.
     */
    public void generateOption(StringBuilder md5String) {
        Cursor allOption = getAllNoteOptions();
        if (allOption.moveToFirst()) {
            do {
                md5String.append(allOption.getString(allOption.getColumnIndex(NoteOption.ID)))
                        .append(allOption.getString(allOption.getColumnIndex(NoteOption.OPTION_TEXT)))
                        .append(allOption.getString(allOption.getColumnIndex(NoteOption.VISIBLE)));
            } while (allOption.moveToNext());
            allOption.close();
        }
    }
}
