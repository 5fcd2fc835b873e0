/*
 * Adds a sequence count and a temperature flag to the shared reading fields and moves them through
 * an Android Parcel. Both directions handle the base fields first, then sequenceCount as an int
 * and isTemperature as a single byte, and CREATOR rebuilds instances from that layout. Unlike the
 * other two record kinds, it has no ruid and no time zone.
 */
package com.belmerix.ble.bgm.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class NoneSecurityRecord extends BaseSecurityRecord implements Parcelable {

    private int sequenceCount;
    private boolean isTemperature;

    public NoneSecurityRecord(String meterSN, String modelName, int sequenceCount, int marker, int glucose, boolean isHi, boolean isCS, boolean isTemperature, String measureDateTime, String firmware) {
        super(meterSN, modelName, marker, glucose, isHi, isCS, measureDateTime, firmware);
        this.sequenceCount = sequenceCount;
        this.isTemperature = isTemperature;
    }

    /**
     * Public here; it reads the base fields through super(in) before this class's two fields,
     * matching writeToParcel.
     */
    public NoneSecurityRecord(Parcel in) {
        super(in);
        sequenceCount = in.readInt();
        // Any nonzero byte reads as true.
        isTemperature = in.readByte() != 0;
    }

    public boolean isTemperature() {
        return isTemperature;
    }

    public int getSequenceCount() {
        return sequenceCount;
    }

    public void setSequenceCount(int sequenceCount) {
        this.sequenceCount = sequenceCount;
    }

    public void setTemperature(boolean temperature) {
        isTemperature = temperature;
    }

    /**
     * Lists every field except firmware, one per line.
     */
    @Override
    public String toString() {
        return "MeterSN ==> " + getMeterSN() + "\n"
                + "Model Name ==> " + getModelName() + "\n"
                + "SequenceCount ==> " + getSequenceCount() + "\n"
                + "Marker ==> " + getMarker() + "\n"
                + "Glucose ==> " + getGlucose() + "\n"
                + "isHi ==> " + isHi() + "\n"
                + "isCS ==> " + isCS() + "\n"
                + "Temperature ==> " + isTemperature() + "\n"
                + "Measure DateTime ==> " + String.format(Locale.getDefault(), "%s", getMeasureDateTime());
    }

    /**
     * Writes after the base fields, with the flag as 1 or 0; the order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(sequenceCount);
        dest.writeByte((byte) (isTemperature ? 1 : 0));
    }

    public static final Creator<NoneSecurityRecord> CREATOR = new Creator<NoneSecurityRecord>() {
        @Override
        public NoneSecurityRecord createFromParcel(Parcel in) {
            return new NoneSecurityRecord(in);
        }

        @Override
        public NoneSecurityRecord[] newArray(int size) {
            return new NoneSecurityRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
