/*
 * Holds one redeem event as received in JSON, mapped field by field through Gson annotations and
 * also Java-serializable. Besides getters and setters, it offers a Gson Type for decoding a JSON
 * array into a list and null-safe reads of the top value and the coupon serial. It also extracts
 * the last path segment of either image URL, and returns the rounded product of the rule value and
 * the minimum redeem points as a string.
 */
package com.belmerix.gp920beta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class RedeemEventEntity implements Serializable {
    /**
     * Fixed so that stored serialized instances stay readable after the class changes; with a
     * different value, Java deserialization of earlier objects fails with InvalidClassException.
     */
    private static final long serialVersionUID = -1356680174879563932L;
    @SerializedName("eventId")
    @Expose
    private Integer eventId;
    @SerializedName("eventItem")
    @Expose
    private Integer eventItem;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    @SerializedName("eventDesc")
    @Expose
    private String eventDesc;
    @SerializedName("eventImageThumb")
    @Expose
    private String eventImageThumb;
    @SerializedName("eventImage")
    @Expose
    private String eventImage;
    @SerializedName("eventStartDate")
    @Expose
    private String eventStartDate;
    @SerializedName("eventEndDate")
    @Expose
    private String eventEndDate;
    @SerializedName("minRedeemPoint")
    @Expose
    private Integer minRedeemPoint;
    @SerializedName("maxRedeemPoint")
    @Expose
    private Integer maxRedeemPoint;
    @SerializedName("redeemRuleType")
    @Expose
    private Integer redeemRuleType;
    @SerializedName("redeemRuleValue")
    @Expose
    private String redeemRuleValue;
    @SerializedName("redeemRuleCost")
    @Expose
    private Integer redeemRuleCost;
    @SerializedName("redeemRuleDesc")
    @Expose
    private String redeemRuleDesc;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives (a string, a number as
     * Double, a map or a list), and callers must check the runtime type before using it.
     */
    @SerializedName("redeemRuleUnit")
    @Expose
    private Object redeemRuleUnit;
    /**
     * This initializer, and those on discountCouponState and enable, apply when Gson builds the
     * object through the implicit no-arg constructor, so a missing key leaves 0, 0 and false
     * rather than null.
     */
    @SerializedName("discountCouponType")
    @Expose
    private Integer discountCouponType = 0;
    @SerializedName("discountCouponState")
    @Expose
    private Integer discountCouponState = 0;
    @SerializedName("iconType")
    @Expose
    private String iconType;
    @SerializedName("enable")
    @Expose
    private boolean enable = false;
    /**
     * Boxed, so a missing key stays null; getTop turns that null into 0.
     */
    @SerializedName("top")
    @Expose
    private Integer top;

    @SerializedName("discountCouponSn")
    @Expose
    private String discountCouponSn;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getEventItem() {
        return eventItem;
    }

    public void setEventItem(Integer eventItem) {
        this.eventItem = eventItem;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventImageThumb() {
        return eventImageThumb;
    }

    public void setEventImageThumb(String eventImageThumb) {
        this.eventImageThumb = eventImageThumb;
    }

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public Integer getMinRedeemPoint() {
        return minRedeemPoint;
    }

    public void setMinRedeemPoint(Integer minRedeemPoint) {
        this.minRedeemPoint = minRedeemPoint;
    }

    public Integer getMaxRedeemPoint() {
        return maxRedeemPoint;
    }

    public void setMaxRedeemPoint(Integer maxRedeemPoint) {
        this.maxRedeemPoint = maxRedeemPoint;
    }

    public Integer getRedeemRuleType() {
        return redeemRuleType;
    }

    public void setRedeemRuleType(Integer redeemRuleType) {
        this.redeemRuleType = redeemRuleType;
    }

    public String getRedeemRuleValue() {
        return redeemRuleValue;
    }

    public void setRedeemRuleValue(String redeemRuleValue) {
        this.redeemRuleValue = redeemRuleValue;
    }

    public Integer getRedeemRuleCost() {
        return redeemRuleCost;
    }

    public void setRedeemRuleCost(Integer redeemRuleCost) {
        this.redeemRuleCost = redeemRuleCost;
    }

    public String getRedeemRuleDesc() {
        return redeemRuleDesc;
    }

    public void setRedeemRuleDesc(String redeemRuleDesc) {
        this.redeemRuleDesc = redeemRuleDesc;
    }

    public Object getRedeemRuleUnit() {
        return redeemRuleUnit;
    }

    public void setRedeemRuleUnit(Object redeemRuleUnit) {
        this.redeemRuleUnit = redeemRuleUnit;
    }

    public Integer getDiscountCouponType() {
        return discountCouponType;
    }

    public void setDiscountCouponType(Integer discountCouponType) {
        this.discountCouponType = discountCouponType;
    }

    public Integer getDiscountCouponState() {
        return discountCouponState;
    }

    public void setDiscountCouponState(Integer discountCouponState) {
        this.discountCouponState = discountCouponState;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }
    
    /**
     * The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so Gson
     * can decode a JSON array straight into List<RedeemEventEntity>.
     */
    public static Type getEventEntitiesType() {
        return new TypeToken<List<RedeemEventEntity>>() {
        }.getType();
    }

    /**
     * Takes an int, so this setter can never store null; only Gson or the field default leave top
     * null.
     */
    public void setTop(int eventTop) {
        this.top = eventTop;
    }

    public int getTop() {
        return top != null ? top : 0;
    }

    public void setDiscountCouponSn(String discountCouponSn) {
        this.discountCouponSn = discountCouponSn;
    }

    /**
     * Returns the empty string in place of null, so callers can concatenate or compare without a
     * null check.
     */
    public String getDiscountCouponSn() {
        return discountCouponSn == null ? "" : discountCouponSn;
    }

    public String getImageFileName(boolean isThumb) {
        StringBuilder fileName = new StringBuilder();

        String eventImageThumbName = getURLFileName(getEventImageThumb().split("/"));
        String eventImageName = getURLFileName(getEventImage().split("/"));

        fileName.append(isThumb ? eventImageThumbName : eventImageName);
        return fileName.toString();
    }

    /**
     * Returns the last element of the split. String.split drops trailing empty parts, so "a/b/"
     * gives "b", and a string with no slash comes back whole.
     */
    private String getURLFileName(String[] fileDirArr) {
        return fileDirArr[fileDirArr.length - 1];
    }

    /**
     * Feeds the event's own rule value and minimum points into the calculation below.
     */
    public String getCaculatedMinDiscountDollar() {
        return getCaculatedDiscountDollar(getRedeemRuleValue(), getMinRedeemPoint());
    }

    /**
     * Parses the rule value as a double ratio, multiplies it by the points, then rounds half up
     * with Math.round. Example: "0.25" and 10 give 2.5, which rounds to 3 and is returned as "3".
     * The value must parse as a number, or NumberFormatException is thrown, and the points must be
     * non-null.
     */
    public String getCaculatedDiscountDollar(String redeemRuleValue, Integer minRedeemPoint) {
        Double ratio = Double.parseDouble(redeemRuleValue);
        Double point = new Double(minRedeemPoint);
        return String.valueOf(Math.round(ratio * point));
    }
}
