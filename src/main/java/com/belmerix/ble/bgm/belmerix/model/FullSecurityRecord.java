/*
 * Extends the shared reading fields with a long uid, an int ruid, a time zone and a measureKey
 * string, and carries them through an Android Parcel. Writing and reading both handle the base
 * fields first and then these four in the same order, and CREATOR rebuilds instances through the
 * Parcel constructor. toString lists every field one per line, reporting glucose under the label
 * measureValue.
 */
package com.belmerix.ble.bgm.belmerix.model;

import android.os.Parcel;

import java.util.Locale;

public class FullSecurityRecord extends BaseSecurityRecord {

    private long uid;

    private int ruid;

    private int timeZone;

    private String measureKey;

    /**
     * The argument order differs from the base constructor: uid and ruid come before marker, and
     * measureKey and timeZone are interleaved with the base values, so callers must follow this
     * signature rather than the field order.
     */
    public FullSecurityRecord(String meterSN, String modelName, long uid, int ruid, int marker, String measureKey, int glucose, boolean isHi, boolean isCS, int timeZone, String measureDateTime, String firmware) {
        super(meterSN, modelName, marker, glucose, isHi, isCS, measureDateTime, firmware);
        this.uid = uid;
        this.ruid = ruid;
        this.timeZone = timeZone;
        this.measureKey = measureKey;
    }

    /**
     * super(in) must run first because the base fields lead the parcel; after them come uid as a
     * long, then ruid, timeZone and measureKey.
     */
    protected FullSecurityRecord(Parcel in) {
        super(in);
        uid = in.readLong();
        ruid = in.readInt();
        timeZone = in.readInt();
        measureKey = in.readString();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getRuid() {
        return ruid;
    }

    public void setRuid(int ruid) {
        this.ruid = ruid;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getMeasureKey() {
        return measureKey;
    }

    public void setMeasureKey(String measureKey) {
        this.measureKey = measureKey;
    }

    @Override
    public String toString() {
        return "MeterSN ==> " + getMeterSN() + "\n"
                + "Model Name ==> " + getModelName() + "\n"
                + "Firmware ==> " + getFirmware() + "\n"
                + "Uid ==> " + getUid() + "\n"
                + "Ruid ==> " + getRuid() + "\n"
                + "Marker ==> " + getMarker() + "\n"
                + "measureKey ==> " + getMeasureKey() + "\n"
                + "measureValue ==> " + getGlucose() + "\n"
                + "isHi ==> " + isHi() + "\n"
                + "isCS ==> " + isCS() + "\n"
                + "TimeZone ==> " + getTimeZone() + "\n"
                + "Measure DateTime ==> " + String.format(Locale.getDefault(), "%s", getMeasureDateTime());
    }

    /**
     * Base fields go first through super.writeToParcel; reordering the four writes below breaks
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(uid);
        dest.writeInt(ruid);
        dest.writeInt(timeZone);
        dest.writeString(measureKey);
    }

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FullSecurityRecord> CREATOR = new Creator<FullSecurityRecord>() {
        @Override
        public FullSecurityRecord createFromParcel(Parcel in) {
            return new FullSecurityRecord(in);
        }

        @Override
        public FullSecurityRecord[] newArray(int size) {
            return new FullSecurityRecord[size];
        }
    };
}
