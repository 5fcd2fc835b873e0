/*
 * Carries one points transaction, built empty, from a PointTrans cursor row, or from a JSON object
 * keyed by the same PointTrans constants used as column names. The JSON form skips couponType,
 * iconType and itemName, leaving them null. The numeric fields cid, type and top are boxed
 * Integers, so they can be null on an empty instance, while the setters take primitive ints.
 * Getters for the core fields carry a PointTrans prefix; the rest are named after the field.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.PointTrans;
import com.belmerix.utils.JsonUtils;
import com.google.gson.JsonObject;

public class PointTransEntity {

    private String uid;
    private Integer cid;
    private Integer type;
    private String time;
    private String rowId;
    private String description;
    private String remark;
    /**
     * Held as a String. Both constructors read it with a string getter, so any numeric use must
     * parse it.
     */
    private String point;
    private String detail;
    private String transnum;
    private String storename;
    private String barcode;
    private String couponType;
    private String iconType;
    private String itemName;
    private Integer top;
    private String discountCouponSn;

    /**
     * Leaves every field null, including the Integer ones, so callers using this form must set
     * whatever they later read.
     */
    public PointTransEntity() {

    }

    /**
     * Reads the row the cursor currently points at. The getInt results are boxed into cid, type
     * and top, so those are never null here.
     */
    public PointTransEntity(Cursor cursor) {
        this.uid = cursor.getString(cursor.getColumnIndex(PointTrans.UID));
        this.cid = cursor.getInt(cursor.getColumnIndex(PointTrans.CID));
        this.type = cursor.getInt(cursor.getColumnIndex(PointTrans.TYPE));
        this.time = cursor.getString(cursor.getColumnIndex(PointTrans.TIME));
        this.rowId = cursor.getString(cursor.getColumnIndex(PointTrans.ROWID));
        this.description = cursor.getString(cursor.getColumnIndex(PointTrans.DESCRIPTION));
        this.remark = cursor.getString(cursor.getColumnIndex(PointTrans.REMARK));
        this.point = cursor.getString(cursor.getColumnIndex(PointTrans.POINT));
        this.detail = cursor.getString(cursor.getColumnIndex(PointTrans.DETAIL));
        this.transnum = cursor.getString(cursor.getColumnIndex(PointTrans.TRANSNUM));
        this.storename = cursor.getString(cursor.getColumnIndex(PointTrans.STORENAME));
        this.barcode = cursor.getString(cursor.getColumnIndex(PointTrans.BARCODE));
        this.couponType = cursor.getString(cursor.getColumnIndex(PointTrans.COUPONTYPE));
        this.iconType = cursor.getString(cursor.getColumnIndex(PointTrans.ICONTYPE));
        this.itemName = cursor.getString(cursor.getColumnIndex(PointTrans.ITEMNAME));
        this.top = cursor.getInt(cursor.getColumnIndex(PointTrans.TOP));
        this.discountCouponSn = cursor.getString(cursor.getColumnIndex(PointTrans.DISCOUNTCOUPONSN));
    }

    /**
     * Reads each field through JsonUtils.INSTANCE, using the PointTrans column constant as its
     * key. A rename in PointTrans therefore changes both the column and the JSON key read here.
     */
    public PointTransEntity(JsonObject jsonObject) {
        this.uid = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.UID);
        this.cid = JsonUtils.INSTANCE.getInt(jsonObject, PointTrans.CID);
        this.type = JsonUtils.INSTANCE.getInt(jsonObject, PointTrans.TYPE);
        this.time = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.TIME);
        this.rowId = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.ROWID);
        this.description = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.DESCRIPTION);
        this.remark = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.REMARK);
        this.point = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.POINT);
        this.detail = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.DETAIL);
        this.transnum = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.TRANSNUM);
        this.storename = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.STORENAME);
        this.barcode = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.BARCODE);
        this.top = JsonUtils.INSTANCE.getInt(jsonObject, PointTrans.TOP);
        this.discountCouponSn = JsonUtils.INSTANCE.getString(jsonObject, PointTrans.DISCOUNTCOUPONSN);
    }

    /**
     * Returns the boxed value. On an object built empty it is null until setType is called, and
     * unboxing it then throws a NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getPointTransUid() {
        return uid;
    }

    /**
     * Unboxing this result needs the same care as getType.
     */
    public Integer getPointTransCid() {
        return cid;
    }

    public String getPointTransTime() {
        return time;
    }

    public String getPointTransDescription() {
        return description;
    }

    public String getPointTransPoint() {
        return point;
    }

    public String getRowId() {
        return rowId;
    }

    public String getDetail() { return detail; }

    public String getTransNum() { return transnum; }

    public String getStoreName() { return storename; }

    public String getBarCode() { return barcode; }

    /**
     * Stays null for objects built from JSON unless setCouponType is called. The same holds for
     * getIconType and getItemName.
     */
    public String getCouponType() { return couponType; }

    public String getIconType() { return iconType; }

    public String getItemName() { return itemName; }

    public Integer getTop() { return top; }

    public String getDiscountCouponSn() { return discountCouponSn; }

    /**
     * Takes a primitive int, so once set here the boxed field can no longer be null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPointTransUid(String uid) {
        this.uid = uid;
    }

    public void setPointTransCid(int cid) { this.cid = cid; }

    public void setPointTransTime(String time) {
        this.time = time;
    }

    public void setPointTransDescription(String description) {
        this.description = description;
    }

    public void setPointTransPoint(String point) {
        this.point = point;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setDetail(String detail) { this.detail = detail; }

    public void setTransNum(String transnum) { this.transnum = transnum; }

    public void setStoreName(String storename) { this.storename = storename; }

    public void setBarCode(String barcode) { this.barcode = barcode; }

    public void setCouponType(String couponType) { this.couponType = couponType; }

    public void setIconType(String iconType) { this.iconType = iconType; }

    public void setItemName(String itemName) { this.itemName = itemName; }

    public void setTop(int top) { this.top = top; }

    public void setDiscountCouponSn(String discountCouponSn) { this.discountCouponSn = discountCouponSn; }
}
