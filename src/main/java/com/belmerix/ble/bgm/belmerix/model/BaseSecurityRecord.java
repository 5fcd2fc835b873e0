/*
 * Holds the reading fields shared by the record kinds and writes and reads them through an Android
 * Parcel. Subclasses call this class's Parcel constructor and writeToParcel first, then handle
 * their own fields, so the base fields always sit at the front of the parcel in one fixed order.
 * Being abstract, it supplies neither describeContents nor a CREATOR, and each subclass shown
 * provides both.
 */
package com.belmerix.ble.bgm.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSecurityRecord implements Parcelable {

    private String meterSN;
    private String modelName;
    private int marker;
    private int glucose;
    private boolean isHi;
    private boolean isCS;
    private String measureDateTime;
    private String firmware;

    public BaseSecurityRecord(String meterSN, String modelName, int marker, int glucose, boolean isHi, boolean isCS, String measureDateTime, String firmware) {
        this.meterSN = meterSN;
        this.modelName = modelName;
        this.marker = marker;
        this.glucose = glucose;
        this.isHi = isHi;
        this.isCS = isCS;
        this.measureDateTime = measureDateTime;
        this.firmware = firmware;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, two ints, two flag bytes, two
     * strings. A change on one side must be mirrored on the other, or every later field, including
     * the subclass fields, is read from the wrong position.
     */
    protected BaseSecurityRecord(Parcel in) {
        meterSN = in.readString();
        modelName = in.readString();
        marker = in.readInt();
        glucose = in.readInt();
        // Flags travel as one byte each; any nonzero byte reads as true.
        isHi = in.readByte() != 0;
        isCS = in.readByte() != 0;
        measureDateTime = in.readString();
        firmware = in.readString();
    }

    public String getMeterSN() {
        return meterSN;
    }

    public void setMeterSN(String meterSN) {
        this.meterSN = meterSN;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public int getGlucose() {
        return glucose;
    }

    public void setGlucose(int glucose) {
        this.glucose = glucose;
    }

    public boolean isHi() {
        return isHi;
    }

    public void setHi(boolean hi) {
        isHi = hi;
    }

    public boolean isCS() {
        return isCS;
    }

    public void setCS(boolean CS) {
        isCS = CS;
    }

    public String getMeasureDateTime() {
        return measureDateTime;
    }

    public void setMeasureDateTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /**
     * Runs before any subclass field is written, which is why every subclass Parcel constructor
     * must call super(in) before reading its own values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meterSN);
        dest.writeString(modelName);
        dest.writeInt(marker);
        dest.writeInt(glucose);
        dest.writeByte((byte) (isHi ? 1 : 0));
        dest.writeByte((byte) (isCS ? 1 : 0));
        dest.writeString(measureDateTime);
        dest.writeString(firmware);
    }
}
