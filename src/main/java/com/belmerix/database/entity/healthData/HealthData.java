/*
 * Holds one blood-pressure measurement: systolic, diastolic and pulse values with a creation time,
 * plus 0/1 sync and delete flags, a measurement ID and clinic details. The class is a plain value
 * holder with setters and a multi-line toString for logging.
 */
package com.belmerix.database.entity.healthData;

public class HealthData {
    private long createTime;
    private int sbpValue; //收縮壓
    private int dbpValue; //舒張壓
    private int heartRate; //脈搏
    private int isSync; //是否成功上傳血壓計量測資料
    private int healthDataId; //量測ID
    private int isDelete; //是否刪除
    /**
     * These are the values isDelete is meant to hold, marking a record as kept or deleted. The
     * setter does not enforce them.
     */
    public static final int isUnDelete = 0;
    public static final int isDeleted = 1;
    private String createTimeForMinute; //新增時間至分
    private String dmsName;
    private int dmsClinicId;

    //Used for sync
    public static final int isUnPush = 0;
    /**
     * Same 0/1 pattern as the delete flags. Nothing in this class ties these constants to isSync
     * or restricts isSync to them.
     */
    public static final int isPush = 1;

    /**
     * The ten arguments are stored as given, with no validation. Several int arguments sit next to
     * each other (sbpValue, dbpValue, heartRate, isSync, healthDataId, isDelete), so swapping two
     * of them still compiles.
     */
    public HealthData(long createTime, int sbpValue, int dbpValue, int heartRate, int isSync, int healthDataId, int isDelete, String createTimeForMinute, String dmsName, int dmsClinicId) {
        this.createTime = createTime;
        this.sbpValue = sbpValue;
        this.dbpValue = dbpValue;
        this.heartRate = heartRate;
        this.isSync = isSync;
        this.healthDataId = healthDataId;
        this.isDelete = isDelete;
        this.createTimeForMinute = createTimeForMinute;
        this.dmsName = dmsName;
        this.dmsClinicId = dmsClinicId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSbpValue() {
        return sbpValue;
    }

    public void setSbpValue(int sbpValue) {
        this.sbpValue = sbpValue;
    }

    public int getDbpValue() {
        return dbpValue;
    }

    public void setDbpValue(int dbpValue) {
        this.dbpValue = dbpValue;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getHealthDataId() {
        return healthDataId;
    }

    public void setHealthDataId(int healthDataId) {
        this.healthDataId = healthDataId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getCreateTimeForMinute() {
        return createTimeForMinute;
    }

    public void setCreateTimeForMinute(String createTimeForMinute) {
        this.createTimeForMinute = createTimeForMinute;
    }

    public String getDmsName() {
        return dmsName;
    }

    public void setDmsName(String dmsName) {
        this.dmsName = dmsName;
    }

    public int getDmsClinicId() {
        return dmsClinicId;
    }

    public void setDmsClinicId(int dmsClinicId) {
        this.dmsClinicId = dmsClinicId;
    }

    /**
     * Prints each field on its own line. It leaves out createTime, isSync and isDelete, and labels
     * dmsClinicId as "dmsId" with the int wrapped in single quotes, so a record with dmsClinicId 5
     * prints dmsId= '5'.
     */
    @Override
    public String toString() {
        return "HealthData{" +
                "\n sbpValue= " + sbpValue +
                "\n dbpValue= " + dbpValue +
                "\n heartRate= " + heartRate +
                "\n healthDataId= " + healthDataId +
                "\n createTimeForMinute= '" + createTimeForMinute + '\'' +
                "\n dmsName= '" + dmsName + '\'' +
                "\n dmsId= '" + dmsClinicId + '\'' +
                '}';
    }
}
