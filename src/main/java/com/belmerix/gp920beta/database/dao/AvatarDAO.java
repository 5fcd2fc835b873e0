/*
 * Keeps an avatar key per UID in an Avatar table, reached through one writable handle from
 * DatabaseHelper. saveAvatarKey looks up the row ID for a UID and updates that row's key, or
 * inserts a new row when none is found. queryAvatarKeyByUID returns the stored key, or an empty
 * string when the UID has no row.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.Avatar;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class AvatarDAO {

    private final String TAG = AvatarDAO.class.getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase db;
    private Avatar avatar;

    public AvatarDAO(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        avatar = new Avatar();
    }

    /**
     * When several rows share the UID, the first one the cursor returns supplies the key.
     */
    public String queryAvatarKeyByUID(int UID) {
        String selection = Avatar.UID + " = " + UID;

        try (Cursor cursor = avatar.query(db, null, selection)) {
            // The moveToFirst result is ignored; getCount alone decides between reading the key
            // and returning "".
            cursor.moveToFirst();
            if (cursor.getCount() != 0)
                return cursor.getString(cursor.getColumnIndex(Avatar.AVATAR_KEY));
            else
                return "";
        }
    }

    /* insert first than update */
    public void saveAvatarKey(int UID, String avatarKey) {
        // Presence is decided by the UID. When a row for the UID is already stored, that
        // row receives the key.
        int existId = getExistId(UID);
        if (existId == 0) {
            insert(UID, avatarKey);
        } else {
            update(existId, avatarKey);
        }
    }

    /**
     * Returns 0 when no row has this UID; saveAvatarKey and update both treat 0 as not found.
     */
    private int getExistId(int UID) {
        String selection = Avatar.UID + " = " + UID;
        try (Cursor cursor = avatar.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(Avatar.ID));
            } else {
                return 0;
            }
        }
    }

    //--Insert avatar data
    private long insert(int UID, String avatarKey) {
        ContentValues values = new ContentValues();
        values.put(Avatar.UID, UID);
        values.put(Avatar.AVATAR_KEY, avatarKey);
        // Returns the insert result, which saveAvatarKey discards.
        return avatar.insert(db, null, values);
    }

    private void update(int ID, String avatarKey) {
        // If avatar ID is 0, do nothing
        if (ID == 0) return;

        // Only the key column is rewritten; the UID of the row stays as stored.
        String selection = Avatar.ID + " = " + ID;

        ContentValues values = new ContentValues();
        values.put(Avatar.AVATAR_KEY, avatarKey);
        avatar.update(db, values, selection, null);
    }

    private boolean isAvatarExistInDatabase(String avatarKey) {
        // Double single quotes so the key stays inside the SQL string literal
        String escapedKey = avatarKey == null ? null : avatarKey.replace("'", "''");
        String selection = Avatar.AVATAR_KEY + " = '" + escapedKey + "'";

        try (Cursor cursor = avatar.query(db, null, selection)) {
            return cursor.moveToFirst();
        }
    }
}
