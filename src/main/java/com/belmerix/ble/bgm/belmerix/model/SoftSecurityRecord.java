/*
 * Adds ruid, a temperature flag and a time zone to the shared reading fields and moves them
 * through an Android Parcel. Both directions handle the base fields first, then ruid as an int,
 * isTemperature as one byte and timeZone as an int. CREATOR rebuilds instances from that layout.
 */
package com.belmerix.ble.bgm.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class SoftSecurityRecord extends BaseSecurityRecord implements Parcelable {

    private int ruid;
    private boolean isTemperature;
    private int timeZone;

    /**
     * Takes ruid before marker, and the temperature flag and timeZone before measureDateTime, so
     * the argument order is not the base constructor's.
     */
    public SoftSecurityRecord(String meterSN, String modelName, int ruid, int marker, int glucose, boolean isHi, boolean isCS, boolean isTemperature, int timeZone, String measureDateTime, String firmware) {
        super(meterSN, modelName, marker, glucose, isHi, isCS, measureDateTime, firmware);
        this.ruid = ruid;
        this.isTemperature = isTemperature;
        this.timeZone = timeZone;
    }

    /**
     * super(in) runs first. The flag byte sits between the two ints, matching writeToParcel, so
     * reordering either side shifts timeZone.
     */
    public SoftSecurityRecord(Parcel in) {
        super(in);
        ruid = in.readInt();
        isTemperature = in.readByte() != 0;
        timeZone = in.readInt();
    }

    public int getRuid() {
        return ruid;
    }

    public void setRuid(int ruid) {
        this.ruid = ruid;
    }

    public boolean isTemperature() {
        return isTemperature;
    }

    public void setTemperature(boolean temperature) {
        isTemperature = temperature;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Omits firmware, like the sequence-count record, and adds Ruid and TimeZone lines.
     */
    @Override
    public String toString() {
        return "MeterSN ==> " + getMeterSN() + "\n"
                + "Model Name ==> " + getModelName() + "\n"
                + "Ruid ==> " + getRuid() + "\n"
                + "Marker ==> " + getMarker() + "\n"
                + "Glucose ==> " + getGlucose() + "\n"
                + "isHi ==> " + isHi() + "\n"
                + "isCS ==> " + isCS() + "\n"
                + "Temperature ==> " + isTemperature() + "\n"
                + "TimeZone ==> " + getTimeZone() + "\n"
                + "Measure DateTime ==> " + String.format(Locale.getDefault(), "%s", getMeasureDateTime());
    }

    /**
     * Base fields first, then ruid, the flag as 1 or 0, and timeZone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(ruid);
        dest.writeByte((byte) (isTemperature ? 1 : 0));
        dest.writeInt(timeZone);
    }

    public static final Creator<SoftSecurityRecord> CREATOR = new Creator<SoftSecurityRecord>() {
        @Override
        public SoftSecurityRecord createFromParcel(Parcel in) {
            return new SoftSecurityRecord(in);
        }

        @Override
        public SoftSecurityRecord[] newArray(int size) {
            return new SoftSecurityRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
