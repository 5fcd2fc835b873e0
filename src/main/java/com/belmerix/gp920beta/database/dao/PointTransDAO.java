/*
 * Stores and reads point-transaction and coupon rows in the PointTrans table, using the writable
 * database obtained from DatabaseHelper. A row whose TYPE equals COUPON_TYPE counts as a coupon;
 * the point queries exclude those rows and the coupon queries select only them, so both histories
 * share one table and are read newest TIME first. Server JSON becomes ContentValues in
 * savePointTransFromJson, which handles a batch and skips rowIds already stored, and in
 * saveOnceCouponFromJson, which inserts a single coupon unconditionally. saveCoupon inserts or
 * updates a row the caller built, keyed by its "rowid" entry.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.PointTrans;
import com.belmerix.gp920beta.models.PointTransEntity;
import com.belmerix.utils.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PointTransDAO {
    private final String TAG = UnitDAO.class.getSimpleName();
    private SQLiteDatabase db;
    private PointTrans pointTrans;
    /**
     * TYPE value that marks a coupon row; every TYPE filter in this class compares against it, and
     * saveOnceCouponFromJson falls back to the same value 6 when redeemType is absent.
     */
    private static Integer COUPON_TYPE = 6;

    /**
     * Keeps the writable database from DatabaseHelper in db for all later calls; pointTrans is the
     * table helper through which every call except getPointTransByEventId's raw query goes.
     */
    public PointTransDAO(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        pointTrans = new PointTrans();
    }

    /**
     * Returns every non-coupon row, newest TIME first, each wrapped in a PointTransEntity read
     * from the cursor's current row; an empty result gives an empty list, never null.
     */
    public ArrayList<PointTransEntity> getAllPointTrans() {
        ArrayList<PointTransEntity> pointTransList = new ArrayList<>();
        String selection = PointTrans.TYPE + " != " + COUPON_TYPE;
        String order = PointTrans.TIME + " DESC";
        try (Cursor cursor = pointTrans.query(db, null, selection, null, order, null)) {
            if (cursor.moveToFirst()) {
                do {
                    pointTransList.add(new PointTransEntity(cursor));
                } while (cursor.moveToNext());
            }
        }
        return pointTransList;
    }

    /**
     * Same result shape as getAllPointTrans, further limited to rows whose TIME is not below the
     * fixed numeric literal written into the selection.
     */
    public ArrayList<PointTransEntity> getAllPointTransByMalaysia() {
        ArrayList<PointTransEntity> pointTransList = new ArrayList<>();
        // Malaysia
        String selection = PointTrans.TIME + " >=  20190930160000  AND " + PointTrans.TYPE + " != " + COUPON_TYPE;
        String order = PointTrans.TIME + " DESC";
        try (Cursor cursor = pointTrans.query(db, null, selection, null, order, null)) {
            if (cursor.moveToFirst()) {
                do {
                    pointTransList.add(new PointTransEntity(cursor));
                } while (cursor.moveToNext());
            }
        }
        return pointTransList;
    }

    /**
     * Returns only coupon rows, newest TIME first; the type is fixed to COUPON_TYPE and no
     * argument selects it.
     */
    public ArrayList<PointTransEntity> getAllCouponTransByType() {
        ArrayList<PointTransEntity> pointTransList = new ArrayList<>();
        String order = PointTrans.TIME + " DESC";
        String selection = PointTrans.TYPE + " = " + COUPON_TYPE;
        try (Cursor cursor = pointTrans.query(db, null, selection, null, order, null)) {
            if (cursor.moveToFirst()) {
                do {
                    pointTransList.add(new PointTransEntity(cursor));
                } while (cursor.moveToNext());
            }
        }
        return pointTransList;
    }

    /**
     * Turns each JSON object into a row and inserts it only when hasRowId finds no row with the
     * same rawId, so records already stored are neither duplicated nor updated. uid, time, rawId,
     * description, point, detail and cid are read without a presence check, so an element lacking
     * one of them throws and ends the loop, and the elements before it stay inserted.
     */
    public void savePointTransFromJson(JsonArray pointTransArray) {
        for (JsonElement pointTransElement : pointTransArray) {
            JsonObject pointTransData = pointTransElement.getAsJsonObject();
            String uid = pointTransData.get("uid").getAsString();
            String time = pointTransData.get("time").getAsString();
            String rawId = pointTransData.get("rawId").getAsString();
            // type defaults to 1 when the key is absent.
            int type = pointTransData.has("type") ? pointTransData.get("type").getAsInt() : 1;
            // An absent or JSON-null remark becomes "", so REMARK is never written as null.
            String remark = pointTransData.has("remark") && !pointTransData.get("remark").isJsonNull() ?
                    pointTransData.get("remark").getAsString() : "";
            String description = pointTransData.get("description").getAsString();
            String point = pointTransData.get("point").getAsString();
            JsonArray itemDescriptionDataArray = pointTransData.get("detail").getAsJsonArray();
            int top = 0;
            // Only the first detail element is kept, serialized back to JSON text:
            // [{"a":1},{"b":2}] stores {"a":1}, and an empty array stores "".
            String detail = itemDescriptionDataArray.size() > 0 ? itemDescriptionDataArray.get(0).getAsJsonObject().toString() : "";
            String CID;
            String discountCouponSn;
            // A JSON-null cid becomes Java null, which is later written with putNull so the column
            // holds SQL NULL rather than text.
            if (!pointTransData.get("cid").isJsonNull()) {
                CID = pointTransData.get("cid").getAsString();
            } else {
                CID = null;
            }
            if (JsonUtils.INSTANCE.isNotEmpty(pointTransData, "top")) {
                top = pointTransData.get("top").getAsInt();
            }
            if (JsonUtils.INSTANCE.isNotEmpty(pointTransData, "discountCouponSn")) {
                discountCouponSn = pointTransData.get("discountCouponSn").getAsString();
            } else {
                discountCouponSn = "";
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(PointTrans.UID, uid);
            if (CID == null) {
                contentValues.putNull(PointTrans.CID);
            } else {
                contentValues.put(PointTrans.CID, CID);
            }
            contentValues.put(PointTrans.TIME, time);
            // rawId goes into the ROWID column, the same column hasRowId checks before the insert.
            contentValues.put(PointTrans.ROWID, rawId);
            contentValues.put(PointTrans.TYPE, type);
            contentValues.put(PointTrans.REMARK, remark);
            contentValues.put(PointTrans.DESCRIPTION, description);
            contentValues.put(PointTrans.POINT, point);
            contentValues.put(PointTrans.DETAIL, detail);
            contentValues.put(PointTrans.TOP, top);
            contentValues.put(PointTrans.DISCOUNTCOUPONSN, discountCouponSn);
            if (!hasRowId(rawId)) {
                insert(contentValues);
            }
        }
    }

    /**
     * Stores one coupon from a response whose "data" object holds the coupon fields, while top,
     * discountCouponSn and uid come from the outer object. Unlike savePointTransFromJson, it
     * inserts without a hasRowId check.
     */
    public void saveOnceCouponFromJson(JsonObject resultData) {
        JsonObject couponObject = resultData.get("data").getAsJsonObject();
        // data
        String point = couponObject.get("price").getAsString();
        String transNum = couponObject.get("transNum").getAsString();
        // The key here is "rawID", unlike "rawId" in savePointTransFromJson.
        String rawId = couponObject.get("rawID").getAsString();
        String time = couponObject.get("transDate").getAsString();
        String storeName = couponObject.get("storeName").getAsString();
        String description = couponObject.get("campaignName").getAsString();
        String couponType = couponObject.get("couponType").getAsString();
        String icon = couponObject.get("iconType").getAsString();
        String itemName = couponObject.get("campaignRuleDescription").getAsString();
        //根目錄
        int top = resultData.has("top") ? resultData.get("top").getAsInt() : 0;
        String discountCouponSn = resultData.has("discountCouponSn") ? resultData.get("discountCouponSn").getAsString() : "";
        JsonArray barcode = couponObject.get("barcodes").getAsJsonArray();
        // uid defaults to "1". type defaults to 6, equal to COUPON_TYPE, so the row appears in the
        // coupon queries; any other redeemType places it among the point queries instead.
        String uid = resultData.has("uid") ? resultData.get("uid").getAsString() : "1";
        int type = couponObject.has("redeemType") ? couponObject.get("redeemType").getAsInt() : 6;

        ContentValues contentValues = new ContentValues();
        contentValues.put(PointTrans.UID, uid);
        contentValues.put(PointTrans.POINT, point);
        contentValues.put(PointTrans.TRANSNUM, transNum);
        contentValues.put(PointTrans.ROWID, rawId);
        contentValues.put(PointTrans.TYPE, type);
        contentValues.put(PointTrans.TIME, time);
        contentValues.put(PointTrans.STORENAME, storeName);
        // String.valueOf of the Gson array stores the barcodes as JSON array text, such as
        // ["123","456"].
        contentValues.put(PointTrans.BARCODE, String.valueOf(barcode));
        contentValues.put(PointTrans.DESCRIPTION, description);
        contentValues.put(PointTrans.COUPONTYPE, couponType);
        contentValues.put(PointTrans.ICONTYPE, icon);
        contentValues.put(PointTrans.ITEMNAME, itemName);
        contentValues.put(PointTrans.TOP, top);
        contentValues.put(PointTrans.DISCOUNTCOUPONSN, discountCouponSn);
        insert(contentValues);

    }

    /**
     * True when at least one row has this ROWID; the value is bound as a ? argument, and the
     * ordering has no effect on the count.
     */
    public boolean hasRowId(String rowId) {
        String selection = PointTrans.ROWID + " = ?";
        String[] selectionArgs = {rowId};
        try (Cursor cursor = pointTrans.queryWithOrder(db, selection, selectionArgs, PointTrans.ROWID + " DESC")) {
            return (cursor.getCount() != 0); //Table has rowId
        }
    }

    /**
     * Picks the first non-coupon row ordered by ROWID descending and returns its ROWID as text, or
     * "" when there are no such rows.
     */
    public String getLatestTransRowId() {
        String rowId;
        String selection = PointTrans.TYPE + " != " + COUPON_TYPE;
        try (Cursor cursor = pointTrans.query(db, null, selection, null, PointTrans.ROWID + " DESC", null)) {
            if (cursor.moveToFirst()) {
                rowId = cursor.getString(cursor.getColumnIndex(PointTrans.ROWID));
            } else {
                rowId = "";
            }
            Log.d(TAG, "getLatestTransRowId: rowId is" + rowId);
        }
        return rowId;
    }

    /**
     * Coupon counterpart of getLatestTransRowId: same ROWID-descending pick restricted to coupon
     * rows, or "" when none exist.
     */
    public String getLatestCouponTransRowId() {
        String rowId;
        String selection = PointTrans.TYPE + " = " + COUPON_TYPE.toString();
        try (Cursor cursor = pointTrans.query(db, null, selection, null, PointTrans.ROWID + " DESC", null)) {
            if (cursor.moveToFirst()) {
                rowId = cursor.getString(cursor.getColumnIndex(PointTrans.ROWID));
            } else {
                rowId = "";
            }
            Log.d(TAG, "getLatestTransRowId: rowId is" + rowId);
        }
        return rowId;
    }

    /**
     * Passes a null nullColumnHack to the table helper; the result of the helper's insert is not
     * returned.
     */
    private void insert(ContentValues contentValues) {
        pointTrans.insert(db, null, contentValues);
    }

    /**
     * Upsert keyed by the "rowid" entry of the values, with isCouponExist choosing between update
     * and insert. If that entry is absent, the selection becomes ROWID = null, which matches no
     * row in SQL, so the values are inserted.
     */
    public void saveCoupon(ContentValues couponContextValue) {
        if (isCouponExist(couponContextValue)) {
            update(couponContextValue);
        } else {
            insert(couponContextValue);
        }
    }

    /**
     * Overwrites the columns present in the values for every row whose ROWID equals the rowid
     * entry, which is concatenated into the selection.
     */
    private void update(ContentValues couponContextValue) {
        String selection = PointTrans.ROWID + " = " + couponContextValue.get("rowid");
        pointTrans.update(db, couponContextValue, selection, null);
    }

    /**
     * Builds the same selection as update, so the existence check and the update target the same
     * rows.
     */
    private boolean isCouponExist(ContentValues couponContextValue) {
        String selection = PointTrans.ROWID + " = " + couponContextValue.get("rowid");
        try (Cursor cursor = pointTrans.query(db, null, selection)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Removes rows whose ROWID column holds NULL.
     */
    public void deleteRowIdisEmptyData() {
        String selection = PointTrans.ROWID + " IS NULL";
        pointTrans.delete(db, selection, null);
    }

    /**
     * A null selection deletes every row, coupons included.
     */
    public void deleteAll() {
        pointTrans.delete(db, null, null);
    }

    // 測量機異常保固贈點
    public PointTransEntity getMeterWarrantyPoint(String meterSN) {
        // Matches DESCRIPTION containing meterSN anywhere, because of the surrounding % wildcards,
        // and returns the first match or null. A % or _ inside meterSN also acts as a wildcard.
        String selection = PointTrans.DESCRIPTION + " LIKE ?";
        String[] selectionArgs = {"%" + meterSN + "%"};
        try (Cursor cursor = pointTrans.queryBasic(db, selection, selectionArgs)) {
            return cursor.moveToFirst() ? new PointTransEntity(cursor) : null;
        }
    }

    /**
     * Runs a raw SELECT on the CID column and returns the first match or null. Rows saved with a
     * JSON-null cid hold SQL NULL and never match.
     */
    public PointTransEntity getPointTransByEventId(int eventId) {
        String query = "SELECT * FROM " + pointTrans.getTableName() + " WHERE CID = " + eventId;
        try (Cursor cursor = db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                return new PointTransEntity(cursor);
            }
        }
        return null;
    }
}
