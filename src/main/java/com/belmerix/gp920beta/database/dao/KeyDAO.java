/*
 * Keeps the RecordKey table, which ties a glucose record id (REFERENCE_ID) to a result key
 * (RESULT_KEY), a record key (RECORD_KEY) and the ROOT_ID and PROPS columns. Result keys come from
 * joining entity fields into a passcode and passing it through Md5Base64.getBase64URLSafe. The
 * static form uses the meter serial for device records and the uid for manual ones; the claim form
 * always uses both. The record key is the SHA-256 base64 of a plaintext joined from the record's
 * display fields, so it changes when any of those fields change. The save methods look up the
 * result key first, then insert a row or update the rows with the same REFERENCE_ID. Lookups read
 * only the first matching row and return 0, "", false or an empty map when none matches.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.database.tables.RecordKey;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.Profile;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * 金鑰 DAO 資料處理類別
 */
public class KeyDAO {
    //日志
    private final String TAG = "KeyDAO";
    //SQL Key 對象。
    private RecordKey recordKey;
    //SQL 資料庫 加解密 class
    private SQLiteDatabase db;
    //SQL 資料庫 class
    private DatabaseHelper mDatabaseHelper;
    /**
     * Kept so the check methods can read the current user's uid from Profile, since they take no
     * uid parameter.
     */
    private Context context;

    /**
     * 讀取 SQLtable RecordKey。
     * @param context context
     */
    public KeyDAO(Context context){
        // Every method uses this one writable handle, which is opened once here, so a KeyDAO can
        // only be built once the database can be opened.
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        // 從 table class 讀入物件
        recordKey = new RecordKey();
        this.context = context;
    }

    /**
     * 檢查 GlucoseRecordEntity 是否存有 static key
     * 如果有，就會回傳 static key 於 SQL 的位置 id，反之回傳值是 0
     *
     * @param glucoseRecordEntity glucoseRecordEntity
     * @return 回傳值是 static key 於 SQL 的位置 id
     */
    public int checkStaticKeyExistByGREntity(GlucoseRecordEntity glucoseRecordEntity) {
        // 0 is the "not stored" sentinel; saveStaticKeybyGREntity and saveClaimKeyByGREntity test
        // for it.
        int reference_id = 0;
        // The uid comes from Profile, not from a caller, and it only changes the key for manual
        // records (see generateStaticKey).
        String whereClause = RecordKey.RESULT_KEY + " = '" + generateStaticKey(glucoseRecordEntity, Profile.getInstance(context).getUid()) + "'";

        // Only the first matching row is read, so if several rows share a key, the REFERENCE_ID
        // comes from whichever row the query returns first.
        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            // 檢查是否有找到對應的 staticKey，如果有的話，就返回 reference_id
            if (cursor.moveToFirst()) {
                reference_id = cursor.getInt(cursor.getColumnIndex(RecordKey.REFERENCE_ID));
            }
        }

        return reference_id;
    }

    /**
     * 檢查是否存在相同的 Claim Static Key
     * @param glucoseRecordEntity glucoseRecordEntity
     * @return int reference_id
     */
    public int checkClaimStaticKeyExistByGREntity(GlucoseRecordEntity glucoseRecordEntity) {
        int reference_id = 0;
        // The claim key includes the uid for every data type, so one meter reading gives a
        // different claim key for each user.
        String whereClause = RecordKey.RESULT_KEY + " = '" + generateClaimStaticKey(glucoseRecordEntity, Profile.getInstance(context).getUid()) + "'";

        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            // 檢查是否有找到對應的 staticKey
            if (cursor.moveToFirst()) {
                reference_id = cursor.getInt(cursor.getColumnIndex(RecordKey.REFERENCE_ID));
            }
        }

        return reference_id;
    }

    /**
     * 確認是否有存在對應的 key
     *
     * @param staticKey static key
     * @return 若存在則為 true
     */
    public boolean checkStaticKeyExistByStaticKey(String staticKey) {
        // The argument must already be a derived result key; unlike
        // updateRootIdAndPropsByResultKey, it is not hashed here.
        String whereClause = RecordKey.RESULT_KEY + " = '" + staticKey + "'";

        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            if (cursor.moveToFirst()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 透過 static key 取得對應的 record id
     *
     * @param staticKey static key
     * @return record id
     */
    public int getRecordIdByStaticKey(String staticKey) {
        // Returns 0 when no row matches, the same sentinel the check methods use.
        String whereClause = RecordKey.RESULT_KEY + " = '" + staticKey + "'";

        try (Cursor keyCursor = recordKey.query(db, null, whereClause)) {
            if (keyCursor.moveToFirst()) {
                return keyCursor.getInt(keyCursor.getColumnIndex(RecordKey.REFERENCE_ID));
            }
        }

        return 0;
    }

    /** 取得 static key 值
     * @param record_id glucose id
     * @return staticKey
     */
    public String getStaticKeyByRecordId(int record_id){
        // Reads the first row for this glucose id; returns "" only when no row exists.
        String whereClause = RecordKey.REFERENCE_ID + " = '" + record_id + "'";

        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(RecordKey.RESULT_KEY));
            }
        }

        return "";
    }
    /** 取得 props
     * @param record_id glucose id
     * @return props
     */
    public String getPropsByRecordId(int record_id){
        String whereClause = RecordKey.REFERENCE_ID + " = '" + record_id + "'";

        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(RecordKey.PROPS));
            }
        }

        return "";
    }

    /** 取得 value key 值
     * @param record_id glucose id
     * @return record key
     */
    public String getValueKeyByRecordId(int record_id){
        // RECORD_KEY holds getSHA256Base64(generateValueKey(...)), so comparing it with a fresh
        // hash of the same record shows whether its fields changed.
        String whereClause = RecordKey.REFERENCE_ID + " = " + record_id;

        try (Cursor cursor = recordKey.query(db, null, whereClause)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(RecordKey.RECORD_KEY));
            }
        }

        return "";
    }

    /** 若 staticKey 資料尚未存在於key table，則新增;<br>
     *  若已存在，則更新其 value key。
     * @param glucoseRecordEntity GlucoseRecordEntity
     * @param uid user id
     */
    public void saveStaticKeybyGREntity(GlucoseRecordEntity glucoseRecordEntity, long uid){

        //Key table
        ContentValues contentValuesKey = new ContentValues();
        //SQL 所存位置，對應的 glucose id
        contentValuesKey.put(RecordKey.REFERENCE_ID, glucoseRecordEntity.getId());
        //取得原始明碼的 static key base64
        contentValuesKey.put(RecordKey.RESULT_KEY, generateStaticKey(glucoseRecordEntity, uid));

        // 檢查是否已添加此staticKey，0 = 沒有，才可將新的 staticKey 和 recordKey 新增進資料庫。
        // 反之 val result > 0，代表已存在資料庫內，則改為 update valueKey。
        if(checkStaticKeyExistByGREntity(glucoseRecordEntity) == 0) {
            // RECORD_KEY is computed only on the insert path; the update path computes it again
            // inside updateValueKey.
            contentValuesKey.put(RecordKey.RECORD_KEY, getSHA256Base64(generateValueKey(glucoseRecordEntity, uid)));
            //存入資料庫。
            try {
                // An insert failure is only printed, so the caller cannot tell whether the row was
                // written.
                recordKey.insert(db, null, contentValuesKey);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            // The update selects rows by this entity's id, not by the static key that was matched.
            updateValueKey(glucoseRecordEntity, uid);
        }
    }

    /**
     * Inserts a claim-key row only when neither the static key nor the claim key is stored;
     * otherwise it rewrites the key columns of the rows with this entity's id.
     */
    public void saveClaimKeyByGREntity(GlucoseRecordEntity glucoseRecordEntity, long uid) {
        // Both keys are checked, so a record already stored under its static key does not get a
        // second row.
        if (checkStaticKeyExistByGREntity(glucoseRecordEntity) == 0 && checkClaimStaticKeyExistByGREntity(glucoseRecordEntity) == 0) {
            ContentValues contentValuesKey = new ContentValues();
            contentValuesKey.put(RecordKey.REFERENCE_ID, glucoseRecordEntity.getId());
            contentValuesKey.put(RecordKey.RESULT_KEY, generateClaimStaticKey(glucoseRecordEntity, uid));
            contentValuesKey.put(RecordKey.RECORD_KEY, getSHA256Base64(generateValueKey(glucoseRecordEntity, uid)));
            try {
                recordKey.insert(db, null, contentValuesKey);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // This branch also runs when only the static key exists, so RESULT_KEY in the rows for
            // this id is replaced with the claim key.
            updateClaimValueKey(glucoseRecordEntity, uid);
        }
    }

    // 更新SQL上的 record key REFERENCE_ID = glucoseRecordEntity.getId()
    public void updateValueKey(GlucoseRecordEntity glucoseRecordEntity, long uid){
        //Key table
        ContentValues contentValuesKey = new ContentValues();
        // Only RECORD_KEY is replaced; RESULT_KEY and REFERENCE_ID stay as stored.
        contentValuesKey.put(RecordKey.RECORD_KEY, getSHA256Base64(generateValueKey(glucoseRecordEntity, uid)));

        // Every row with this REFERENCE_ID is updated, not only the first one.
        String whereClause = RecordKey.REFERENCE_ID + " = " + glucoseRecordEntity.getId();

        //存入資料庫。
        recordKey.update(db, contentValuesKey, whereClause, null);
    }

    /**
     * Unlike updateValueKey, this also overwrites RESULT_KEY with the claim key for every row of
     * this record id.
     */
    public void updateClaimValueKey(GlucoseRecordEntity glucoseRecordEntity, long uid){
        //Key table
        ContentValues contentValuesKey = new ContentValues();
        contentValuesKey.put(RecordKey.RESULT_KEY, generateClaimStaticKey(glucoseRecordEntity,uid));
        contentValuesKey.put(RecordKey.RECORD_KEY, getSHA256Base64(generateValueKey(glucoseRecordEntity, uid)));

        String whereClause = RecordKey.REFERENCE_ID + " = " + glucoseRecordEntity.getId();

        //存入資料庫。
        recordKey.update(db, contentValuesKey, whereClause, null);
    }

    /** 產生 Static key
     * @param uid user id
     * @param glucoseRecordEntity GlucoseRecordEntity
     * @return base64Encoded
     */
    public String generateStaticKey(GlucoseRecordEntity glucoseRecordEntity, long uid){
        // 當前是手動時，passcode=uid_日期時間+血糖;
        // 反之當前是裝置時，passcode=meterSN+日期時間+血糖。
        String passcode;
        // Example: a manual record with uid 42, UTC time 1700000000 and glucose 110 gives the
        // passcode "42_1700000000110".
        if(glucoseRecordEntity.getDataType() == GlucoseRecord.DATA_TYPE_MANUAL) {
            passcode=uid + "_" + glucoseRecordEntity.getUtcTime() + glucoseRecordEntity.getGlucoseValue();
        } else {
            // Device records leave out the uid, so the same meter serial, datetime and value give
            // the same key for any user.
            passcode=glucoseRecordEntity.getMeterSn()+glucoseRecordEntity.getMeasureDatetime()+glucoseRecordEntity.getGlucoseValue();
        }

        // Lookups compare RESULT_KEY by exact string equality with this output, so any change to
        // the passcode format makes stored rows unmatchable.
        return Md5Base64.getBase64URLSafe(passcode);
    }

    public String generateClaimStaticKey(GlucoseRecordEntity glucoseRecordEntity, long uid){
        // Example: uid 42, meter serial S1, datetime D and value 110 give "42_S1D110".
        String passcode = uid + "_" + glucoseRecordEntity.getMeterSn() + glucoseRecordEntity.getMeasureDatetime() + glucoseRecordEntity.getGlucoseValue();
        return Md5Base64.getBase64URLSafe(passcode);
    }

    /** 產生 value key 的明碼字串
     * @param uid user id
     * @param glucoseRecordEntity GlucoseRecordEntity
     * @return value key 明碼
     */
    public String generateValueKey(GlucoseRecordEntity glucoseRecordEntity, long uid){
        // Field order is part of the key: reordering or adding a field changes every RECORD_KEY
        // hash. In Java string concatenation, a null reference appears as the text "null".
        return uid + glucoseRecordEntity.getDisplayMeasureDatetime() + glucoseRecordEntity.getDisplayGlucoseValue() +
                glucoseRecordEntity.getDisplayMeasureMark() + glucoseRecordEntity.getDisplayMeasurePeriod() +
                glucoseRecordEntity.getNote() + glucoseRecordEntity.getPhoto() + glucoseRecordEntity.getComment() +
                glucoseRecordEntity.getMedicine() + glucoseRecordEntity.getInsulin() + glucoseRecordEntity.getSport() + glucoseRecordEntity.getCarbohydrates();
    }

    /** 產生 一串紀錄的 value key 明碼，並關閉 cursor
     * @param cur Cursor glucoseRecord 的集合紀錄
     * @param uid user id
     * @return 串接後的 value key 明碼
     */
    public String generateSectionValueKey(Cursor cur, long uid){
        // Precondition: the cursor must already sit on a valid row, because the loop reads a row
        // before it first calls moveToNext.
        StringBuilder stringBuilder = new StringBuilder();
        do {
            GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cur);
            stringBuilder.append(generateValueKey(glucoseRecordEntity, uid));
        }while (cur.moveToNext());
        // The cursor is closed here, so the caller must not use it afterwards.
        cur.close();
        return stringBuilder.toString();
    }


    /** 將字串透過SHA256算法轉為 base64
     * @param builderString 明碼字串
     * @return sha256 base64，失敗時為空字串
     */
    public String getSHA256Base64(String builderString){
        //record key , 將全部明碼，透過 SHA-256 轉 base64。
        String base64=""; // init
        try {
            // If SHA-256 is unavailable, "" is returned, and callers then store "" as RECORD_KEY.
            base64 = Md5Base64.getSHA256Base64(builderString);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return base64;
    }

    /** 透過 record id 刪除 key 資料
     *  @param reference_id reference_id
     */
    public void delete(int reference_id){
        // Removes every key row for that record id; a missing id deletes nothing.
        String whereClause = RecordKey.REFERENCE_ID + " = " + reference_id;

        //刪除資料
        recordKey.delete(db, whereClause, null);
    }

    public void updateRootIdAndPropsByResultKey(String resultKey, String rootId, String props) {
        Log.d(TAG, "updateRootIdAndPropsByResultKey: " + props);
        // The caller passes the plaintext passcode, which is hashed here the same way
        // generateStaticKey hashes it before matching RESULT_KEY.
        resultKey = Md5Base64.getBase64URLSafe(resultKey);
        ContentValues contentValuesKey = new ContentValues();
        contentValuesKey.put(RecordKey.ROOT_ID, rootId);
        contentValuesKey.put(RecordKey.PROPS, props);
        // Every row with this result key gets the new ROOT_ID and PROPS; if none matches, nothing
        // changes and no error is raised.
        String whereClause = RecordKey.RESULT_KEY + " = '" + resultKey + "'";
        //存入資料庫。
        recordKey.update(db, contentValuesKey, whereClause, null);
    }

    public boolean checkRootIdAndPropsByResultKey(String resultKey) {
        // Same hashing as updateRootIdAndPropsByResultKey, so both methods take the plaintext
        // passcode.
        resultKey = Md5Base64.getBase64URLSafe(resultKey);
        Log.d(TAG, "checkRootIdAndPropsByResultKey: " + resultKey);
        String whereClause = RecordKey.RESULT_KEY + " = '" + resultKey + "'";

        String[] columns = new String[]{RecordKey.ROOT_ID, RecordKey.PROPS};

        try (Cursor cursor = recordKey.query(db, columns, whereClause)) {
            if (cursor.moveToFirst()) {
                String rootId = cursor.getString(cursor.getColumnIndex(RecordKey.ROOT_ID));
                String props = cursor.getString(cursor.getColumnIndex(RecordKey.PROPS));

                cursor.close();

                // TextUtils.isEmpty treats null as empty, so this is true only when both columns
                // hold non-empty text.
                return !TextUtils.isEmpty(rootId) && !TextUtils.isEmpty(props);
            }
            return false;
        }
    }

    public String getRootIdByGlucoseId(int id) {
        // Stays "" when no row has this REFERENCE_ID.
        String rootId = "";
        String whereClause = RecordKey.REFERENCE_ID + " = " + id;

        String[] columns = new String[]{RecordKey.ROOT_ID};

        try (Cursor cursor = recordKey.query(db, columns, whereClause)) {
            if (cursor.moveToFirst()) {
                rootId = cursor.getString(cursor.getColumnIndex(RecordKey.ROOT_ID));
            }

            Log.d(TAG, "getRootIdByGlucoseId: " + rootId);
        }

        return rootId;
    }

    /**
     * Returns the stored RESULT_KEY (static or claim form) for this record id, or "" when none
     * exists.
     */
    public String getResultIdByGlucoseId(int id) {
        String whereClause = RecordKey.REFERENCE_ID + " = " + id;

        String[] columns = new String[]{RecordKey.RESULT_KEY};

        try (Cursor cursor = recordKey.query(db, columns, whereClause)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(RecordKey.RESULT_KEY));
            } else {
                return "";
            }
        }
    }

    public HashMap<String, String> getStaticKeyAndRootIdAndPropsByGlucoseId(int id) {
        // Keys are "STATIC_KEY", "ROOT_ID" and "PROPS"; the map stays empty when no row matches,
        // so callers should test for absence rather than null values.
        HashMap<String, String> result = new HashMap<>();
        String whereClause = RecordKey.REFERENCE_ID + " = " + id;

        String[] columns = new String[]{RecordKey.RESULT_KEY, RecordKey.ROOT_ID, RecordKey.PROPS};

        try (Cursor cursor = recordKey.query(db, columns, whereClause)) {
            if (cursor.moveToFirst()) {
                result.put("STATIC_KEY", cursor.getString(cursor.getColumnIndex(RecordKey.RESULT_KEY)));
                result.put("ROOT_ID", cursor.getString(cursor.getColumnIndex(RecordKey.ROOT_ID)));
                result.put("PROPS", cursor.getString(cursor.getColumnIndex(RecordKey.PROPS)));
            }

            return result;
        }
    }
}
