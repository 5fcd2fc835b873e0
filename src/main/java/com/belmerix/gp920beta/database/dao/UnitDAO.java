/*
 * Caches unit definitions (id, UI type, name) from server JSON in the Unit table and looks up
 * names by id. One lazily created instance, held in a static field, owns the writable database,
 * and the first context passed to getInstance is the one kept. saveUnitFromJson upserts each entry
 * by calling isExist before update or insert, and generateUnit concatenates every row into a
 * caller's StringBuilder.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.Unit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class UnitDAO {
    private final String TAG = UnitDAO.class.getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase db;
    private static UnitDAO mInstance;
    private Context context;
    private Unit unit;

    private UnitDAO(Context context) {
        this.context = context;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        unit = new Unit();
    }


    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static UnitDAO getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UnitDAO(context);
        }
        return mInstance;
    }

    /**
     * Returns an open cursor over all units that the caller must close, as generateUnit does with
     * try-with-resources.
     */
    public Cursor getAllUnits() {
        return unit.query(db, null, null);
    }

    /**
     * Returns the NAME for the id, or the fallback "u" when no row matches, whereas getUnitName
     * returns "" in that case.
     */
    public String getUnitStringById(int id) {
        String selection = Unit.ID + " = '" + id + "'";
        try (Cursor cursor = unit.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(Unit.NAME));
            } else {
                return "u";
            }
        }
    }

    public void saveUnitFromJson(JsonArray unitArray) {
        // One ContentValues is reused for every entry; each pass overwrites all three keys, so no
        // value carries over from the previous entry.
        ContentValues mContentValue = new ContentValues();
        for (int i = 0; i < unitArray.size(); i++) {
            JsonObject unitDataObject = unitArray.get(i).getAsJsonObject();
            int unitId = unitDataObject.get("unitId").getAsInt();
            mContentValue.put(Unit.ID, unitId);
            mContentValue.put(Unit.UI_TYPE, unitDataObject.get("styleType").getAsInt());
            mContentValue.put(Unit.NAME, unitDataObject.get("title").getAsString());
            // For an existing unitId, all three columns are overwritten, ID included with the same
            // value.
            if (isExist(unitId)) {
                update(mContentValue, unitId);
            } else {
                insert(mContentValue);
            }
        }
    }

    private void update(ContentValues mContentValue, int id) {
        String selection = Unit.ID + " = '" + id + "'";
        unit.update(db, mContentValue, selection, null);
    }

    private void insert(ContentValues mContentValue) {
        unit.insert(db, null, mContentValue);
    }

    //檢查資料庫是否有資料
    private boolean isExist(int id) {
        String selection = Unit.ID + " = '" + id + "'";
        try (Cursor cursor = unit.query(db, null, selection)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Returns "" rather than "u" when the id is not stored.
     */
    public String getUnitName(int unit_id) {
        String name = "";
        String selection = Unit.ID + " = '" + unit_id + "'";
        try (Cursor cursor = unit.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(Unit.NAME));
            }
        }
        return name;
    }

    /**
     * Appends ID, UI_TYPE and NAME of each row with no separators, so a row (1, 2, "kg") adds
     * "12kg". Rows come in whatever order the unordered query returns.
     */
    public void generateUnit(StringBuilder sb) {
        try (Cursor cursor = getAllUnits()) {
            if (cursor.moveToFirst()) {
                do {
                    sb.append(cursor.getString(cursor.getColumnIndex(Unit.ID)));
                    sb.append(cursor.getString(cursor.getColumnIndex(Unit.UI_TYPE)));
                    sb.append(cursor.getString(cursor.getColumnIndex(Unit.NAME)));
                } while (cursor.moveToNext());
            }
        }
    }

}
