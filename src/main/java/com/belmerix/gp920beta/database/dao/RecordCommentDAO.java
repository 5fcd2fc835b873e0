/*
 * Writes and reads comment rows in the RecordComment table through a writable database from
 * DatabaseHelper. saveCommentToDatabase tries an insert first and falls back to an update keyed by
 * the entity's id, so callers need not know whether the comment is already stored. updateIsSynced
 * changes only the sync flag, while reads and deletes work on all comments sharing one reference
 * id.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.RecordComment;
import com.belmerix.gp920beta.models.RecordCommentEntity;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class RecordCommentDAO {
    private final String TAG = "RecordCommentDAO";
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase db;
    private RecordComment recordComment;

    public RecordCommentDAO(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        recordComment = new RecordComment();
    }

    /**
     * Returns an open cursor that the caller must close, oldest POST_TIME first. LIKE with a bare
     * number and no wildcards compares the text form, so id 12 matches 12 but not 120.
     */
    public Cursor queryById(int id) {
        String selection = RecordComment.REFERENCE_ID + " LIKE " + id;
        String order = RecordComment.POST_TIME + " ASC";
        return recordComment.query(db, null, selection, null, order, null);
    }

    /**
     * A -1 from insertComment is treated as meaning the row could not be inserted, and the same
     * values are then written by an update where ID equals the entity id.
     */
    public void saveCommentToDatabase(RecordCommentEntity recordCommentEntity) {
        long insertSuccess = insertComment(recordCommentEntity);
        if (insertSuccess == -1) {
            int id = recordCommentEntity.getId();
            updateComment(recordCommentEntity);
        }
    }

    private long insertComment(RecordCommentEntity recordCommentEntity) {
        return recordComment.insert(db, null, getContentValues(recordCommentEntity));
    }

    private void updateComment(RecordCommentEntity recordCommentEntity) {
        String selection = RecordComment.ID + " = " + recordCommentEntity.getId();
        recordComment.update(db, getContentValues(recordCommentEntity), selection, null);
    }

    /**
     * ID is not among the values, so updateComment never changes a row's ID; POST_TIME is taken
     * from getMillisecond.
     */
    private ContentValues getContentValues(RecordCommentEntity recordCommentEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RecordComment.CID, recordCommentEntity.getCid());
        contentValues.put(RecordComment.REFERENCE_ID, recordCommentEntity.getReference_id());
        contentValues.put(RecordComment.AUTHOR_ID, recordCommentEntity.getAuthor_id());
        contentValues.put(RecordComment.AUTHOR_NAME, recordCommentEntity.getAuthor_name());
        contentValues.put(RecordComment.COMMENT, recordCommentEntity.getComment());
        contentValues.put(RecordComment.POST_TIME, recordCommentEntity.getMillisecond());
        contentValues.put(RecordComment.IS_SYNCED, recordCommentEntity.getIs_synced());
        return contentValues;
    }

    /**
     * Writes only IS_SYNCED and leaves the rest of the row as stored.
     */
    public void updateIsSynced(RecordCommentEntity recordCommentEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RecordComment.IS_SYNCED, recordCommentEntity.getIs_synced());
        String selection = RecordComment.ID + " = " + recordCommentEntity.getId();
        recordComment.update(db, contentValues, selection, null);
    }

    /**
     * Removes every comment for the given reference id, not a single comment.
     */
    public void delete(int reference_id) {
        String selection = RecordComment.REFERENCE_ID + " = " + reference_id;
        recordComment.delete(db, selection, null);
    }

}
