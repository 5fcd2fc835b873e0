/*
 * Stores and reads HbA1c entries in a SQLCipher table through an A1cRecord table helper, using one
 * writable handle taken from DatabaseHelper when the DAO is built. saveA1cToDatabase checks for a
 * row with the entity's ID and then updates or inserts, and both paths write the same
 * ContentValues. Reads return either raw cursors or lists of HbA1cEntity built one per row.
 * getEncodedKey returns a profile config value when one is set, and otherwise derives a digest
 * string from every stored row.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.tables.A1cRecord;
import com.belmerix.gp920beta.models.HbA1cEntity;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.InputHelper;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class A1cRecordDAO {

    private final String TAG = A1cRecordDAO.class.getSimpleName();
    /**
     * Writable handle opened once in the constructor and shared by every read and write in this
     * DAO.
     */
    private SQLiteDatabase db;
    private A1cRecord a1cRecord;
    private ResourceService resourceService;

    public A1cRecordDAO(Context context, ResourceService resourceService) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        a1cRecord = new A1cRecord();
        this.resourceService = resourceService;
    }

    /**
     * Upsert keyed on ID: a matching row is overwritten in full, including UID and the delete
     * flag.
     */
    public void saveA1cToDatabase(HbA1cEntity hbA1cEntity) {
        if (isA1cEntityExist(hbA1cEntity)) {
            update(hbA1cEntity);
        } else {
            insert(hbA1cEntity);
        }
    }

    private void insert(HbA1cEntity hbA1cEntity) {
        a1cRecord.insert(db, null, getContentValues(hbA1cEntity));
    }

    private void update(HbA1cEntity hbA1cEntity) {
        // The ID is concatenated into the WHERE clause, so only the row with exactly that ID is
        // rewritten.
        String selection = A1cRecord.ID + " = " + hbA1cEntity.getId();
        a1cRecord.update(db, getContentValues(hbA1cEntity), selection, null);
    }

    public Cursor query(String[] columns, String selection) {
        return a1cRecord.query(db, columns, selection);
    }

    public Cursor query(String[] columns, String selection, String groupBy, String orderBy, String limit) {
        return a1cRecord.query(db, columns, selection, groupBy, orderBy, limit);
    }

    /**
     * A null where clause removes every row of the table, soft-deleted ones included.
     */
    public void deleteAllData() {
        db.delete(a1cRecord.getTableName(), null, null);
    }

    // get ContentValue of HbA1c entity
    // ID, UID, EffectiveDate, Usage, A1cRecord, isDelete, SourceName
    private ContentValues getContentValues(HbA1cEntity hbA1cEntity) {
        ContentValues values = new ContentValues();
        values.put(A1cRecord.ID, Integer.valueOf(hbA1cEntity.getId()));
        // UID is written as 0 for every entry, whatever the entity holds.
        values.put(A1cRecord.UID, 0);
        values.put(A1cRecord.EFFECTIVE_DATE, hbA1cEntity.getEffectiveDate());
        values.put(A1cRecord.USAGE, hbA1cEntity.getUsage());
        values.put(A1cRecord.A1C_RECORD, hbA1cEntity.getA1cRecord());
        // queryHbA1cEntityList keeps only rows where this column equals 0, so the flag controls
        // what that list shows.
        values.put(A1cRecord.DEL_TAG, hbA1cEntity.isDelete());
        values.put(A1cRecord.SOURCE_NAME, hbA1cEntity.getSource());
        return values;
    }

    /**
     * The config value wins when non-empty; otherwise "none" is returned for an empty table, or a
     * hash of all rows.
     */
    public String getEncodedKey() throws NoSuchAlgorithmException {
        String key = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                resourceService.getString(R.string.config_section_profile),
                resourceService.getString(R.string.config_name_profile_a1c_key),
                ""
        );
        if (InputHelper.isNotEmpty(key)) {
            return key;
        } else {
            // Selection null reads all rows, soft-deleted ones too, so deleting via the flag does
            // not change the key.
            try (Cursor cursor = query(null, null)) {
                StringBuilder keyBuilder = new StringBuilder();
                if (!cursor.moveToFirst()) {
                    return "none";
                }
                do {
                    // Each row adds EffectiveDate, then usage and record formatted to two
                    // decimals, e.g. usage "7" gives "7.00". Locale.US keeps the dot on every
                    // device. No ORDER BY is
                    // passed, so the key also depends on row order.
                    keyBuilder.append(cursor.getString(cursor.getColumnIndex(A1cRecord.EFFECTIVE_DATE)))
                            .append(String.format(Locale.US, "%.2f", Float.valueOf(cursor.getString(cursor.getColumnIndex(A1cRecord.USAGE)))))
                            .append(String.format(Locale.US, "%.2f", Float.valueOf(cursor.getString(cursor.getColumnIndex(A1cRecord.A1C_RECORD)))));
                } while (cursor.moveToNext());
                // Example: one row with date D, usage "7" and record "6.5" hashes the text
                // D7.006.50.
                return Md5Base64.getSHA256Base64(keyBuilder.toString());
            }
        }
    }

    /**
     * True when at least one row has this ID, which sends saveA1cToDatabase to update instead of
     * insert.
     */
    private boolean isA1cEntityExist(HbA1cEntity hbA1cEntity) {
        try (Cursor cursor = query(null, A1cRecord.ID + " = " + hbA1cEntity.getId())) {
            return cursor.moveToFirst();
        }
    }

    public List<HbA1cEntity> queryHbA1cEntityList() {
        List<HbA1cEntity> list = new ArrayList<>();
        // Only rows not flagged deleted, newest EffectiveDate first.
        try (Cursor cursor = query(null, A1cRecord.DEL_TAG + " = 0",
                                    null, A1cRecord.EFFECTIVE_DATE + " DESC", null)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new HbA1cEntity(cursor));
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    public List<HbA1cEntity> queryAll() {
        List<HbA1cEntity> list = new ArrayList<>();
        // Unlike queryHbA1cEntityList, deleted rows are included and no order is requested.
        try (Cursor cursor = query(null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new HbA1cEntity(cursor));
                } while (cursor.moveToNext());
            }
        }
        return list;
    }
}
