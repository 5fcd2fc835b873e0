/*
 * Holds one push record for a glucose article rule. It carries the matched rule ID, the glucose
 * values, the message, the push time, a 0/1 success flag and an error message. Everything is set
 * through the constructor or plain setters, with no validation or logic.
 */
package com.belmerix.database.entity.glucoseArticleRule;

import com.google.gson.annotations.Expose;

public class GlucoseArticleRulePushServer {
    private String glucoseRecordEntityGlucoseValues;

    @Expose
    private String pushCurrentDateTime;
    /**
     * A fixed "H:mm" clock string without a leading zero on the hour. Nothing in this class reads
     * it.
     */
    public static final String specialTimeClock = "9:00";

    /**
     * These are the two values meant for isPushSuccessful. The setter accepts any int and does not
     * check against them.
     */
    public static final int isUnPush = 0;
    public static final int isSuccessful = 1;


    private String message;
    private int matchRuleID;
    private String pushTime;
    private int isPushSuccessful;
    private String errMsg;

    /**
     * The arguments are in a different order from the field declarations: pushCurrentDateTime
     * comes first and glucoseRecordEntityGlucoseValues second. Callers must follow this order.
     */
    public GlucoseArticleRulePushServer(String pushCurrentDateTime, String glucoseRecordEntityGlucoseValues,
                                        String message, int matchRuleID, String pushTime,
                                        int isPushSuccessful, String errMsg) {
        this.pushCurrentDateTime = pushCurrentDateTime;
        this.glucoseRecordEntityGlucoseValues = glucoseRecordEntityGlucoseValues;
        this.message = message;
        this.matchRuleID = matchRuleID;
        this.pushTime = pushTime;
        this.isPushSuccessful = isPushSuccessful;
        this.errMsg = errMsg;
    }

    public String getPushCurrentDateTime() {
        return pushCurrentDateTime;
    }

    public void setPushCurrentDateTime(String pushCurrentDateTime) {
        this.pushCurrentDateTime = pushCurrentDateTime;
    }

    public String getGlucoseRecordEntityGlucoseValues() {
        return glucoseRecordEntityGlucoseValues;
    }

    public void setGlucoseRecordEntityGlucoseValues(String glucoseRecordEntityGlucoseValues) {
        this.glucoseRecordEntityGlucoseValues = glucoseRecordEntityGlucoseValues;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMatchRuleID() {
        return matchRuleID;
    }

    public void setMatchRuleID(int matchRuleID) {
        this.matchRuleID = matchRuleID;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getIsPushSuccessful() {
        return isPushSuccessful;
    }

    public void setIsPushSuccessful(int isPushSuccessful) {
        this.isPushSuccessful = isPushSuccessful;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
