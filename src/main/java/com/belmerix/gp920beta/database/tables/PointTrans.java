/*
 * Creates the pointTrans table of point transaction rows, holding user, coupon id, type, time,
 * description, points, store, barcode, and coupon and icon details. No rows are seeded. The
 * constants supply column names to this statement and to other code.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PointTrans extends Table {
    public static String ID = "id";
    public static String UID = "uid";
    public static String CID = "cid"; //couponId
    public static String TYPE = "type";
    public static String TIME = "time";
    /**
     * Because a column is declared with the name rowid, "rowid" in queries on this table refers to
     * this TEXT column. The integer key is still reached through ID.
     */
    public static String ROWID = "rowid";
    public static String DESCRIPTION = "description";
    public static String REMARK = "remark";
    /**
     * POINT is stored as TEXT, so sorting or summing needs a cast. For example, ORDER BY point
     * puts "10" before "9".
     */
    public static String POINT = "point";
    public static String TRANSNUM = "transnum";
    public static String STORENAME = "storename";
    public static String BARCODE = "barcode";
    public static String COUPONTYPE = "couponType";
    public static String ITEMNAME = "itemName";
    public static String DETAIL = "detail";
    public static String ICONTYPE = "iconType";
    public static String TOP = "top";
    public static String DISCOUNTCOUPONSN = "discountCouponSn";
    public static String ENABLE = "enable";

    public PointTrans() {
        tableName = "pointTrans";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // UID is TEXT in this table. The NULL after CID, TYPE and TOP only states that those
        // columns accept nulls, which they would do anyway.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + UID + " TEXT, "
                + CID + " INTEGER NULL ,"
                + TYPE + " INTEGER NULL, "
                + TIME + " TEXT, "
                + ROWID + " TEXT, "
                + DESCRIPTION + " TEXT, "
                + REMARK + " TEXT, "
                + POINT + " TEXT, "
                + TRANSNUM + " TEXT, "
                + STORENAME + " TEXT, "
                + BARCODE + " TEXT, "
                + COUPONTYPE + " TEXT, "
                + ITEMNAME + " TEXT, "
                + DETAIL + " TEXT, "
                + ICONTYPE + " TEXT, "
                + TOP + " INTEGER NULL, "
                + DISCOUNTCOUPONSN + " TEXT "
                + ");");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
