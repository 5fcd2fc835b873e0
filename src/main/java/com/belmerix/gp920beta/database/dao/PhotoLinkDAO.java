/*
 * Records the photos attached to a reference id, each with a link or path, a code and an integer
 * pid. Deletion is either soft, by setting code to "deleted", or hard, by link, pid, reference id
 * or for all rows. The per-id list methods and getAllPhotoLink skip soft-deleted rows, while
 * getDeletedPhoto returns only those. Unlike the other DAOs, each caller builds its own instance,
 * all sharing the DatabaseHelper's writable database.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.PhotoLink;
import com.belmerix.gp920beta.models.PhotoLinkInfo;

import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PhotoLinkDAO {

    private PhotoLink photoLink;

    private SQLiteDatabase db;

    private DatabaseHelper mDatabaseHelper;

    public PhotoLinkDAO(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        photoLink = new PhotoLink();
    }

    /**
     * Includes soft-deleted rows, unlike the other list methods.
     */
    public List<PhotoLinkInfo> queryAllPhotoLink() {
        List<PhotoLinkInfo> photos = new ArrayList<>();
        try (Cursor cursor = photoLink.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    photos.add(new PhotoLinkInfo(cursor));
                } while (cursor.moveToNext());
            }
        }
        return photos;
    }

    public ArrayList<String> getPhotoLinkById(int id) {
        // LIKE against a bare number with no wildcards acts as an equality test on the reference
        // id.
        String selection = PhotoLink.REFERENCE_ID + " LIKE " + id + " AND " + PhotoLink.CODE + " != 'deleted'";
        // The three per-id methods share this filter and ordering by link. With no write between
        // calls, their lists line up index by index for one id.
        final String orderBy = PhotoLink.PHOTO_LINK + " ASC";
        ArrayList<String> val_list = new ArrayList<>();
        try (Cursor cursor = photoLink.query(db, null, selection, null, orderBy, null)) {
            if (cursor.moveToFirst()) {
                // The cursor is already on the first row, so each pass reads the current row and
                // then advances; getCount bounds the passes.
                for (int i = 0; i < cursor.getCount(); i++) {
                    val_list.add(cursor.getString(cursor.getColumnIndex(PhotoLink.PHOTO_LINK)));
                    cursor.moveToNext();
                }
            }
        }
        return val_list;
    }

    public ArrayList<String> getPhotoCodeById(int id) {
        String selection = PhotoLink.REFERENCE_ID + " LIKE " + id + " AND " + PhotoLink.CODE + " != 'deleted'";
        final String orderBy = PhotoLink.PHOTO_LINK + " ASC";
        ArrayList<String> val_list = new ArrayList<>();
        try (Cursor cursor = photoLink.query(db, null, selection, null, orderBy, null)) {
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        val_list.add(cursor.getString(cursor.getColumnIndex(PhotoLink.CODE)));
                        cursor.moveToNext();
                    }
                }
            }
        }
        return val_list;
    }

    public ArrayList<String> getPhotoPidListById(int id) {
        ArrayList<String> photoPidList = new ArrayList<>();
        String selection = PhotoLink.REFERENCE_ID + " LIKE " + id + " AND " + PhotoLink.CODE + " != 'deleted'";
        final String orderBy = PhotoLink.PHOTO_LINK + " ASC";

        try (Cursor cursor = photoLink.query(db, null, selection, null, orderBy, null)) {
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // The pid column is read as an int and returned as text, matching how
                        // savePhotoLink and the pid deletes take it.
                        photoPidList.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(PhotoLink.PID))));
                        cursor.moveToNext();
                    }
                }
            }
        }
        return photoPidList;
    }

    public void savePhotoLink(int reference_id, String link, String code, String pid) {
        ContentValues values = new ContentValues();
        values.put(PhotoLink.REFERENCE_ID, reference_id);
        values.put(PhotoLink.PHOTO_LINK, link);
        values.put(PhotoLink.CODE, code);
        // pid must be a decimal integer string; anything else, or null, makes Integer.valueOf
        // throw before insert.
        values.put(PhotoLink.PID, Integer.valueOf(pid));
        photoLink.insert(db, null, values);
    }

    /**
     * The caller supplies the raw selection. Only the first matching row's pid is returned, or ""
     * when nothing matches.
     */
    public String getPhotoPidByLink(String where) {
        try (Cursor cursor = photoLink.query(db, null, where)) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
                return String.valueOf(cursor.getInt(cursor.getColumnIndex(PhotoLink.PID)));
            return "";
        }
    }

    /**
     * This is a hard delete, whereas setCodeDeleted only marks rows so they can still be found
     * through getDeletedPhoto.
     */
    public void deletePhotoLink(String link) {
        String where = PhotoLink.PHOTO_LINK + " = ?";
        photoLink.delete(db, where, new String[]{link});
    }

    public void deletePhotoLinkByPid(String pid) {
        String where = PhotoLink.PID + " = ?";
        photoLink.delete(db, where, new String[]{pid});
    }

    public void setCodeDeleted(String link) {
        String where = PhotoLink.PHOTO_LINK + " = ?";
        ContentValues values = new ContentValues();
        values.put(PhotoLink.CODE, "deleted");
        photoLink.update(db, values, where, new String[]{link});
    }

    /**
     * The caller must close the returned cursor; getAllPhotoLink is the same.
     */
    public Cursor getDeletedPhoto() {
        String where = PhotoLink.CODE + " = 'deleted'";
        return photoLink.query(db, null, where, null, null, null);
    }

    /**
     * Every row with this pid gets the new link; its code is left unchanged, so a soft-deleted row
     * stays marked.
     */
    public void updatePhotoLinkPath(String new_path, String pid) {
        String where = PhotoLink.PID + " = ?";
        ContentValues values = new ContentValues();
        values.put(PhotoLink.PHOTO_LINK, new_path);
        photoLink.update(db, values, where, new String[]{pid});
    }

    /**
     * Removes all of the record's photo rows, soft-deleted ones included.
     */
    public void delete(int reference_id) {
        String where = PhotoLink.REFERENCE_ID + " = " + reference_id;
        photoLink.delete(db, where, null);
    }

    /**
     * Null selection and arguments remove every row in the table.
     */
    public void deleteAll() {
        photoLink.delete(db, null, null);
    }

    public Cursor getAllPhotoLink() {
        String where = PhotoLink.CODE + " != 'deleted'";
        return photoLink.query(db, null, where, null, null, null);
    }


}
