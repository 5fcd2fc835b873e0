/*
 * Keeps notes keyed by a reference ID in a note table and reports which notes still need syncing.
 * saveNote first looks up the reference ID and writes the found row's ID back into the entity,
 * then updates the row if an ID was found and inserts a new one otherwise. getNoteEntityNotSynced
 * walks the notes whose synced flag is 0 and, for each one, asks the glucose record DAO for the
 * record with the same reference ID. It returns those glucose records rather than the notes.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.Note;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;

import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NoteDAO {

    private final String TAG = "NoteDAO";
    private SQLiteDatabase db;
    private Note note;

    public NoteDAO(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        db = databaseHelper.getWritableDatabase();
        note = new Note();
    }

    /**
     * Returns the first row with this reference ID, or null when there is none. The ID is an int,
     * so it is concatenated straight into the condition.
     */
    public NoteEntity getNoteById(int reference_id) {
        String where = Note.REFERENCE_ID + " = " + reference_id;
        NoteEntity noteEntity = null;
        try (Cursor cursor = note.query(db, null, where)) {
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                noteEntity = new NoteEntity(cursor);
            }
        }
        return noteEntity;
    }

    public void saveNote(NoteEntity noteEntity) {
        // 在做新增前先檢查是否已經有相同的 Reference ID
        int noteId = isNoteExist(noteEntity).getId();

        if (noteId == 0) {
            insert(noteEntity);
        } else {
            update(noteEntity);
        }
    }

    private void insert(NoteEntity noteEntity) {
        ContentValues contentValues = getContentValues(noteEntity);
        note.insert(db, null, contentValues);
    }

    private void update(NoteEntity noteEntity) {
        ContentValues contentValues = getContentValues(noteEntity);
        // Updates by reference ID, not by row ID, so every row with that reference ID receives the
        // same values.
        String where = Note.REFERENCE_ID + " = " + noteEntity.getReference_id();
        note.update(db, contentValues, where, null);
    }

    private ContentValues getContentValues(NoteEntity noteEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Note.REFERENCE_ID, noteEntity.getReference_id());
        contentValues.put(Note.NOTE, noteEntity.getNote());
        contentValues.put(Note.IS_SYNCED, noteEntity.getIs_synced());
        contentValues.put(Note.LAST_UPDATE, noteEntity.getLast_update());
        return contentValues;
    }

    /**
     * Changes and returns the same entity. Its ID becomes the matched row's ID, or 0 when no row
     * has the reference ID, and saveNote reads 0 as the signal to insert.
     */
    private NoteEntity isNoteExist(NoteEntity noteEntity) {
        String where = Note.REFERENCE_ID + " = " + noteEntity.getReference_id();
        try (Cursor cursor = note.query(db, null, where)) {
            boolean isExist = cursor.moveToFirst();
            if (isExist) {
                // 若 Note DB 已經存在 ID 就需要 update DB
                int noteId = cursor.getInt(cursor.getColumnIndex(Note.ID));
                noteEntity.setId(noteId);
            } else {
                // 若 Note DB 不存在該 ID 就需要 insert DB
                noteEntity.setId(0);
            }
        }
        return noteEntity;
    }

    /**
     * The caller must close the returned cursor; getNoteEntityNotSynced does this through
     * try-with-resources.
     */
    private Cursor getAllNoteWithoutSync() {
        String where = Note.IS_SYNCED + " = 0";
        return note.query(db, null, where);
    }

    /**
     * Deletes every note with this reference ID.
     */
    public void delete(int refrence_id) {
        String where = Note.REFERENCE_ID + " = " + refrence_id;
        note.delete(db, where, null);
    }

    public ArrayList<GlucoseRecordEntity> getNoteEntityNotSynced(GlucoseRecordDAO glucoseRecordDAO) {

        ArrayList<GlucoseRecordEntity> glucoseRecordEntityArrayList = new ArrayList<>();
        try (Cursor cursor = getAllNoteWithoutSync()) {

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // 從 GlucosRecord table 裡拿到尚未同步的note 所對應的血糖數值
                    int reference_id = cursor.getInt(cursor.getColumnIndex(Note.REFERENCE_ID));
                    // Each unsynced note yields exactly one list entry, built from whatever cursor
                    // getRecordById returns; that cursor is closed after use.
                    try (Cursor glucoseRecordCursor = glucoseRecordDAO.getRecordById(reference_id)) {
                        GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(glucoseRecordCursor);
                        glucoseRecordEntityArrayList.add(glucoseRecordEntity);
                    }
                } while (cursor.moveToNext());
            }
        }
        return glucoseRecordEntityArrayList;
    }
}
